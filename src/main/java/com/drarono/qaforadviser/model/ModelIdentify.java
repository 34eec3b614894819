/*
 * Gathers the fields of an identity verification submission: real name, identity number,
 * self-introduction, two photos and an int type. Unlike most models here it does not extend
 * ModelBase, and its accessors store values unchanged.
 */
package com.drarono.qaforadviser.model;

public class ModelIdentify {
    //RealName 真实姓名，IdentityNo身份证号，Instruction自我介绍，IdentityPhoto身份证照片，QualificationPhoto资质照片，Type需求值(int)

    private String RealName;
    private String IdentityNo;
    private String Instruction;
    /**
     * Both photos are held as strings, not as image data.
     */
    private String IdentityPhoto;
    private String QualificationPhoto;
    private int Type;

    public void setRealName(String RealName){
        this.RealName=RealName;
    }
    public String getRealName(){
        return this.RealName;
    }
    public void setIdentityNo(String IdentityNo){
        this.IdentityNo=IdentityNo;
    }
    public String getIdentityNo(){
        return this.IdentityNo;
    }
    public void setInstruction(String Instruction){
        this.Instruction=Instruction;
    }
    public String getInstruction(){
        return this.Instruction;
    }
    public void setIdentityPhoto(String IdentityPhoto){
        this.IdentityPhoto=IdentityPhoto;
    }
    public String getIdentityPhoto(){
        return this.IdentityPhoto;
    }
    public void setQualificationPhoto(String QualificationPhoto){
        this.QualificationPhoto=QualificationPhoto;
    }
    public String getQualificationPhoto(){
        return this.QualificationPhoto;
    }
    public void setType(int Type){
        this.Type=Type;
    }
    public int getType(){
        return this.Type;
    }

    /**
     * Prints every field, IdentityNo included, so the full identity number appears wherever the
     * object is logged; Type is printed inside quotes even though it is an int.
     */
    @Override
    public String toString() {
        return "ModelIdentify{" +
                "RealName='" + RealName + '\'' +
                ", IdentityNo='" + IdentityNo + '\'' +
                ", Instruction='" + Instruction + '\'' +
                ", IdentityPhoto='" + IdentityPhoto + '\'' +
                ", QualificationPhoto='" + QualificationPhoto + '\'' +
                ", Type='" + Type + '\'' +
                '}';
    }
}

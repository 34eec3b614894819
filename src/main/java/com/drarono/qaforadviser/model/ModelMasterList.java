/*
 * Represents one list entry identified by MasterID, with a name, English name, short and full
 * spelling, initial, cover photo, view count, question count and a selection flag for the list. It
 * implements ModelGroupable, but getGroupName returns null, so grouping code gets no group name
 * from it and must handle null.
 */
package com.drarono.qaforadviser.model;

public class ModelMasterList extends ModelBase implements ModelGroupable {
    private int MasterID;
    private String Name;
    private String englishname;
    private String spell;
    private String allspell;

    private int PV;
    /**
     * Initial is separate from spell and allspell and is not derived from the name here, so
     * sorting by initial depends on whatever value was set.
     */
    private String Initial;
    private String CoverPhoto;

    public String getEnglishname() {
        return englishname;
    }

    public void setEnglishname(String englishname) {
        this.englishname = englishname;
    }

    public String getSpell() {
        return spell;
    }

    public void setSpell(String spell) {
        this.spell = spell;
    }

    public String getAllspell() {
        return allspell;
    }

    public void setAllspell(String allspell) {
        this.allspell = allspell;
    }

    public int getQuestioncount() {
        return questioncount;
    }

    public void setQuestioncount(int questioncount) {
        this.questioncount = questioncount;
    }

    private int questioncount;

    public boolean isselected() {
        return isselected;
    }

    public void setIsselected(boolean isselected) {
        this.isselected = isselected;
    }

    /**
     * isselected starts false and changes only through setIsselected, so each new instance begins
     * unselected.
     */
    private boolean isselected=false;


    @Override
    public String getGroupName() {
        return null;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getInitial() {
        return Initial;
    }

    public void setInitial(String initial) {
        Initial = initial;
    }

    public String getCoverPhoto() {
        return CoverPhoto;
    }

    @Override
    public String toString() {
        return "ModelMasterList{" +
                "Name='" + Name + '\'' +
                ", englishname='" + englishname + '\'' +
                ", spell='" + spell + '\'' +
                ", allspell='" + allspell + '\'' +
                ", Initial='" + Initial + '\'' +
                ", CoverPhoto='" + CoverPhoto + '\'' +
                ", questioncount=" + questioncount +
                ", MasterID=" + MasterID +
                ", PV=" + PV +
                ", isselected=" + isselected +
                '}';
    }

    public void setCoverPhoto(String coverPhoto) {
        CoverPhoto = coverPhoto;
    }

    public int getMasterID() {
        return MasterID;
    }

    public void setMasterID(int masterID) {
        MasterID = masterID;
    }

    public int getPV() {
        return PV;
    }

    public void setPV(int PV) {
        this.PV = PV;
    }


}

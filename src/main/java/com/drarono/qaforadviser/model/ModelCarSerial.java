/*
 * Describes one car series as plain fields. These cover identity and naming, brand and country, a
 * price range and price text, fuel figures, performance measures, sale state, image counts per
 * picture category and view counters. Every field has a getter and a setter that copy the value
 * unchanged, so the class applies no rules of its own. Figures that come as text, such as
 * displacement or official fuel, stay strings and are not parsed here.
 */
package com.drarono.qaforadviser.model;

public class ModelCarSerial extends ModelBase {

    /**
     * AccelTime and BrakingDistance are doubles with no unit stored in the object, and they read
     * 0.0 when never set.
     */
    private double AccelTime;//百公里加速时间
    private String AliasName;//别名
    private double BrakingDistance;//制动距离
    private String BrandName;//品牌名称
    private String Country;
    private String CoverPhoto;//封面图url
    /**
     * Each ImgNum count (Cz, Gf, Kj, Ns, Tj, Wg) is a separate int, and PicturesCount is its own
     * field, so setting the category counts does not update PicturesCount.
     */
    private int CzImgNum;
    private String DealerPrice;//经销商报价
    /**
     * Displacement can hold several values in one comma-separated string, as in the example, so a
     * caller listing them must split it.
     */
    private String Displacement;//排量 如"3.0T,3.5T"
    private String FullSpelling;//全拼
    private int GfImgNum;
    private String Initial;//名称首字母
    private int KjImgNum;
    private int KoubeiGoodCount;//口碑相关
    private String Level;//车身级别
    /**
     * MaxPrice and MinPrice are independent doubles, and nothing here checks that MinPrice is not
     * above MaxPrice. DealerPrice and ReferPrice are separate text values, not derived from them.
     */
    private double MaxPrice;
    private double MinPrice;
    private String Name;//车系名称
    private int NsImgNum;
    /**
     * OfficialFuel is text such as "3.8", while SerialFuel below is a double; they are set
     * separately and neither is converted from the other.
     */
    private String OfficialFuel;//官方油耗(百公里) 值如"3.8"
    /**
     * PV and UV are plain int counters that are only set and read here, never incremented.
     */
    private int PV;
    private String Picture;//缩略图
    private int PicturesCount;
    private String ReferPrice;
    private String RepairPolicy;//保养政策
    private String SaleState;//在售状态 如"在售"
    private double SerialFuel;//油耗
    /**
     * SerialID is the numeric key for the series, but this class does not override equals or
     * hashCode, so two instances with the same SerialID are still unequal in collections.
     */
    private int SerialID;//车系Id
    private String ShowName;
    /**
     * SummaryFuel packs several engine-specific ranges into one slash-separated string, as the
     * example shows, so it is shown as is or split by the caller.
     */
    private String SummaryFuel;//总评油耗(百公里) 值如"1.8T 7-8L/TFSI 7-8L/2.0T 8-9L/35 TFSI 7-8L/40 TFSI 7-9L/2.0T 8-10L"
    private int TjImgNum;
    private String Transmission;//变速箱
    private int UV;
    private int WgImgNum;

    /**
     * Setter parameters share the field names, so this. is needed to assign the field instead of
     * assigning the parameter to itself.
     */
    public void setAccelTime(double AccelTime){
        this.AccelTime=AccelTime;
    }
    public double getAccelTime(){
        return this.AccelTime;
    }
    public void setAliasName(String AliasName){
        this.AliasName=AliasName;
    }
    public String getAliasName(){
        return this.AliasName;
    }
    public void setBrakingDistance(double BrakingDistance){
        this.BrakingDistance=BrakingDistance;
    }
    public double getBrakingDistance(){
        return this.BrakingDistance;
    }
    public void setBrandName(String BrandName){
        this.BrandName=BrandName;
    }
    public String getBrandName(){
        return this.BrandName;
    }
    public void setCountry(String Country){
        this.Country=Country;
    }
    public String getCountry(){
        return this.Country;
    }
    public void setCoverPhoto(String CoverPhoto){
        this.CoverPhoto=CoverPhoto;
    }
    public String getCoverPhoto(){
        return this.CoverPhoto;
    }
    public void setCzImgNum(int CzImgNum){
        this.CzImgNum=CzImgNum;
    }
    public int getCzImgNum(){
        return this.CzImgNum;
    }
    public void setDealerPrice(String DealerPrice){
        this.DealerPrice=DealerPrice;
    }
    public String getDealerPrice(){
        return this.DealerPrice;
    }
    public void setDisplacement(String Displacement){
        this.Displacement=Displacement;
    }
    public String getDisplacement(){
        return this.Displacement;
    }
    public void setFullSpelling(String FullSpelling){
        this.FullSpelling=FullSpelling;
    }
    public String getFullSpelling(){
        return this.FullSpelling;
    }
    public void setGfImgNum(int GfImgNum){
        this.GfImgNum=GfImgNum;
    }
    public int getGfImgNum(){
        return this.GfImgNum;
    }
    public void setInitial(String Initial){
        this.Initial=Initial;
    }
    public String getInitial(){
        return this.Initial;
    }
    public void setKjImgNum(int KjImgNum){
        this.KjImgNum=KjImgNum;
    }
    public int getKjImgNum(){
        return this.KjImgNum;
    }
    public void setLevel(String Level){
        this.Level=Level;
    }
    public String getLevel(){
        return this.Level;
    }
    public void setMaxPrice(double MaxPrice){
        this.MaxPrice=MaxPrice;
    }
    public double getMaxPrice(){
        return this.MaxPrice;
    }
    public void setMinPrice(double MinPrice){
        this.MinPrice=MinPrice;
    }
    public double getMinPrice(){
        return this.MinPrice;
    }
    public void setName(String Name){
        this.Name=Name;
    }
    public String getName(){
        return this.Name;
    }
    public void setNsImgNum(int NsImgNum){
        this.NsImgNum=NsImgNum;
    }
    public int getNsImgNum(){
        return this.NsImgNum;
    }
    public void setOfficialFuel(String OfficialFuel){
        this.OfficialFuel=OfficialFuel;
    }
    public String getOfficialFuel(){
        return this.OfficialFuel;
    }
    public void setPV(int PV){
        this.PV=PV;
    }
    public int getPV(){
        return this.PV;
    }
    public void setPicturesCount(int PicturesCount){
        this.PicturesCount=PicturesCount;
    }
    public int getPicturesCount(){
        return this.PicturesCount;
    }
    public void setReferPrice(String ReferPrice){
        this.ReferPrice=ReferPrice;
    }
    public String getReferPrice(){
        return this.ReferPrice;
    }
    public void setSaleState(String SaleState){
        this.SaleState=SaleState;
    }
    public String getSaleState(){
        return this.SaleState;
    }
    public void setSerialFuel(double SerialFuel){
        this.SerialFuel=SerialFuel;
    }
    public double getSerialFuel(){
        return this.SerialFuel;
    }
    public void setSerialID(int SerialID){
        this.SerialID=SerialID;
    }
    public int getSerialID(){
        return this.SerialID;
    }
    public void setShowName(String ShowName){
        this.ShowName=ShowName;
    }
    public String getShowName(){
        return this.ShowName;
    }
    public void setSummaryFuel(String SummaryFuel){
        this.SummaryFuel=SummaryFuel;
    }
    public String getSummaryFuel(){
        return this.SummaryFuel;
    }
    public void setTjImgNum(int TjImgNum){
        this.TjImgNum=TjImgNum;
    }
    public int getTjImgNum(){
        return this.TjImgNum;
    }
    public void setTransmission(String Transmission){
        this.Transmission=Transmission;
    }
    public String getTransmission(){
        return this.Transmission;
    }
    public void setWgImgNum(int WgImgNum){
        this.WgImgNum=WgImgNum;
    }
    public int getWgImgNum(){
        return this.WgImgNum;
    }
    public void setPicture(String Picture){
        this.Picture=Picture;
    }
    public String getPicture(){
        return this.Picture;
    }
    public void setKoubeiGoodCount(int KoubeiGoodCount){
        this.KoubeiGoodCount=KoubeiGoodCount;
    }
    public int getKoubeiGoodCount(){
        return this.KoubeiGoodCount;
    }
    public void setRepairPolicy(String RepairPolicy){
        this.RepairPolicy=RepairPolicy;
    }
    public String getRepairPolicy(){
        return this.RepairPolicy;
    }
    public void setUV(int UV){
        this.UV=UV;
    }
    public int getUV(){
        return this.UV;
    }
}

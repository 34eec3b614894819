/*
 * Represents a city as in the JSON sample below: id, short and full name, pinyin, initial and
 * parent id. CityId alone gives the object its identity, so a HashSet of cities, or a HashMap
 * keyed by them, holds at most one entry per id.
 */
package com.drarono.qaforadviser.model;

public class ModelCity extends ModelBase {
    // {
    //    "CityId": 1,
    //    "CityName": "北京",
    //    "CityFullName": "北京市",
    //    "PinYin": "beijingshi",
    //    "Initial": "B",
    //    "ParentId": 0
    //}

    private int CityId;
    private String CityName;
    private String CityFullName;
    private String PinYin;
    private String Initial;
    /**
     * ParentId points at another CityId; the sample shows 0 for a top-level entry, and 0 is also
     * the value when unset.
     */
    private int ParentId;

    public void setCityId(int CityId){
        this.CityId=CityId;
    }
    public int getCityId(){
        return this.CityId;
    }
    public void setCityName(String CityName){
        this.CityName=CityName;
    }
    public String getCityName(){
        return this.CityName;
    }
    public void setCityFullName(String CityFullName){
        this.CityFullName=CityFullName;
    }
    public String getCityFullName(){
        return this.CityFullName;
    }
    public void setPinYin(String PinYin){
        this.PinYin=PinYin;
    }
    public String getPinYin(){
        return this.PinYin;
    }
    public void setInitial(String Initial){
        this.Initial=Initial;
    }
    public String getInitial(){
        return this.Initial;
    }
    public void setParentId(int ParentId){
        this.ParentId=ParentId;
    }
    public int getParentId(){
        return this.ParentId;
    }

    @Override
    public String toString() {
        return "ModelCity{" +
                "CityId=" + CityId +
                ", CityName='" + CityName + '\'' +
                ", CityFullName='" + CityFullName + '\'' +
                ", PinYin='" + PinYin + '\'' +
                ", Initial='" + Initial + '\'' +
                ", ParentId=" + ParentId +
                '}';
    }

    /**
     * Two cities are equal exactly when their CityId values match; names and other fields are
     * ignored. hashCode below is the CityId to match.
     */
    @Override
    public boolean equals(Object obj) {
        // instanceof is false for null and for other types, so equals(null) returns false without
        // a separate null check, while a subclass instance still passes.
        if (obj instanceof ModelCity) {
            ModelCity modelCity = (ModelCity) obj;
            if (getCityId() == modelCity.CityId) {
                return true;
            }

        }
        return false;
    }

    @Override
    public int hashCode() {
        // Returning the id directly puts equal cities in the same hash bucket; for example, CityId
        // 1 from the sample hashes to 1 whatever its names are.
        return CityId;
    }
}

/*
 * Getter-only holder filled by Gson. ProvinceId, CityId and CountyId are ints, 0 when the reply
 * lacks them. DetailAdress keeps the spelling of its key, so renaming the field would stop Gson
 * filling it.
 */
package com.drarono.qaforadviser.model;

/**
 * 上次兑换时填写的收货信息，用来预填订单
 */
public class ModelShipping extends ModelBase {

    private String RecipientName;

    private String RecipientMobile;

    private int ProvinceId;

    private int CityId;

    private int CountyId;

    private String DetailAdress;

    private String CityAddress;

    public String getRecipientName() {
        return RecipientName;
    }

    public String getRecipientMobile() {
        return RecipientMobile;
    }

    public int getProvinceId() {
        return ProvinceId;
    }

    public int getCityId() {
        return CityId;
    }

    public int getCountyId() {
        return CountyId;
    }

    public String getDetailAdress() {
        return DetailAdress;
    }

    public String getCityAddress() {
        return CityAddress;
    }
}

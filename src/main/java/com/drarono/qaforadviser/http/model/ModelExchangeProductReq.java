/*
 * Holds the parameters, sent by POST, for exchanging points for a physical product. These are the
 * ticket, the product, the recipient, and a delivery address made of three region ids plus free
 * text. The class has no logic beyond plain getters and setters.
 */
package com.drarono.qaforadviser.http.model;

import com.drarono.qaforadviser.http.meta.MetaField;
import com.drarono.qaforadviser.http.meta.MetaJson;
import com.drarono.qaforadviser.http.meta.MetaRequest;

/**
 * 兑换实物商品（api 7207）：收货人、手机和地址；未选的地区传空串
 */
@MetaJson(isSimple = true)
@MetaRequest(api = 7207, method = ModelReqBase.method.POST)
public class ModelExchangeProductReq extends ModelReqBase {

    @MetaField
    private String auth_ticket;

    /**
     * product_id is a primitive int, so an unset product reads as 0.
     */
    @MetaField
    private int product_id;

    /**
     * The recipient fields are plain strings, and this class does no format check on them.
     */
    @MetaField
    private String recipient_mobile;

    @MetaField
    private String recipient_name;

    /**
     * Unlike product_id, the region ids are strings. A region left unset holds null, not the empty
     * string, until its setter runs.
     */
    @MetaField
    private String province_id;

    @MetaField
    private String city_id;

    @MetaField
    private String county_id;

    @MetaField
    private String detail_address;

    public String getAuth_ticket() {
        return auth_ticket;
    }

    public void setAuth_ticket(String auth_ticket) {
        this.auth_ticket = auth_ticket;
    }

    public int getProduct_id() {
        return product_id;
    }

    public void setProduct_id(int product_id) {
        this.product_id = product_id;
    }

    public String getRecipient_mobile() {
        return recipient_mobile;
    }

    public void setRecipient_mobile(String recipient_mobile) {
        this.recipient_mobile = recipient_mobile;
    }

    public String getRecipient_name() {
        return recipient_name;
    }

    public void setRecipient_name(String recipient_name) {
        this.recipient_name = recipient_name;
    }

    public String getProvince_id() {
        return province_id;
    }

    public void setProvince_id(String province_id) {
        this.province_id = province_id;
    }

    public String getCity_id() {
        return city_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public String getCounty_id() {
        return county_id;
    }

    public void setCounty_id(String county_id) {
        this.county_id = county_id;
    }

    public String getDetail_address() {
        return detail_address;
    }

    public void setDetail_address(String detail_address) {
        this.detail_address = detail_address;
    }
}

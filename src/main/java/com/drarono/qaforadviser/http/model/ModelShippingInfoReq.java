/*
 * Request for the user's saved shipping details, whose only parameter is the login ticket. The
 * reply is declared as a list of shipping entries.
 */
package com.drarono.qaforadviser.http.model;

import com.drarono.qaforadviser.http.meta.MetaField;
import com.drarono.qaforadviser.http.meta.MetaJson;
import com.drarono.qaforadviser.http.meta.MetaRequest;
import com.drarono.qaforadviser.model.ModelShipping;

/**
 * 上次的收货信息（api 7206），结果在 result.ShippingList，只用第一条
 */
@MetaJson(clazz = ModelShipping.class, jsonName = "ShippingList")
@MetaRequest(api = 7206)
public class ModelShippingInfoReq extends ModelReqBase {

    @MetaField
    private String auth_ticket;

    public String getAuth_ticket() {
        return auth_ticket;
    }

    public void setAuth_ticket(String auth_ticket) {
        this.auth_ticket = auth_ticket;
    }
}

/*
 * Sends only mobile to API 4003, and a status-0 reply is parsed with jsonName verify into one
 * ModelVerify.
 */
package com.drarono.qaforadviser.http.model;

import com.drarono.qaforadviser.http.meta.MetaField;
import com.drarono.qaforadviser.http.meta.MetaJson;
import com.drarono.qaforadviser.http.meta.MetaRequest;
import com.drarono.qaforadviser.model.ModelVerify;

@MetaJson(clazz = ModelVerify.class, jsonName = "verify", isArray = false)
@MetaRequest(api = 4003)
public class ModelSmsVerify2RefreshMobReq extends ModelReqBase{
    /**
     * Read by getMobile and sent under the key mobile.
     */
    @MetaField
    private String mobile;


    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}

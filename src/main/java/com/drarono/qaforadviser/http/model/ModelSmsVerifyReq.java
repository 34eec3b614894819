/*
 * Sends only mobile to API 4002, and a status-0 reply is parsed with jsonName verify into one
 * ModelVerify object.
 */
package com.drarono.qaforadviser.http.model;

import com.drarono.qaforadviser.http.meta.MetaField;
import com.drarono.qaforadviser.http.meta.MetaJson;
import com.drarono.qaforadviser.http.meta.MetaRequest;
import com.drarono.qaforadviser.model.ModelVerify;

@MetaJson(clazz = ModelVerify.class, jsonName = "verify", isArray = false)
@MetaRequest(api = 4002)
public class ModelSmsVerifyReq extends ModelReqBase {
    @MetaField
    private String mobile;
    private String verify_id;
    private String verify_code;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getVerify_id() {
        return verify_id;
    }

    public void setVerify_id(String verify_id) {
        this.verify_id = verify_id;
    }

    public String getVerify_code() {
        return verify_code;
    }

    public void setVerify_code(String verify_code) {
        this.verify_code = verify_code;
    }
}

/*
 * Holds the parameters posted to API 6002 by ModelReqBase.execute. Each @MetaField is read by its
 * get getter and sent under its own field name, such as device_token.
 */
package com.drarono.qaforadviser.http.model;

import com.drarono.qaforadviser.http.meta.MetaField;
import com.drarono.qaforadviser.http.meta.MetaJson;
import com.drarono.qaforadviser.http.meta.MetaRequest;

/**
 * With isSimple set, a status-0 reply is reported as success with a null obj, and only status and
 * error message matter.
 */
@MetaJson(isSimple = true)
@MetaRequest(api = 6002, method = ModelReqBase.method.POST)
public class ModelPushUnRegReq extends ModelReqBase{

    @MetaField
    private String auth_ticket;
    @MetaField
    private String device_token;

    public String getAuth_ticket() {
        return auth_ticket;
    }
    public void setAuth_ticket(String auth_ticket) {this.auth_ticket = auth_ticket;}

    public String getDevice_token() {return device_token;}
    public void setDevice_token(String device_token) {this.device_token = device_token;}






}

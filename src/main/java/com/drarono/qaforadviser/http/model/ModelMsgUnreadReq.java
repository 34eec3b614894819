/*
 * Request for the unread message counts. Its only parameter is the login ticket, and unlike the
 * list requests it expects a single object rather than an array.
 */
package com.drarono.qaforadviser.http.model;

import com.drarono.qaforadviser.http.meta.MetaField;
import com.drarono.qaforadviser.http.meta.MetaJson;
import com.drarono.qaforadviser.http.meta.MetaRequest;
import com.drarono.qaforadviser.model.ModelUnread;

/**
 * 未读消息数（api 3002），结果即 result 本身，解析为一个 ModelUnread
 */
@MetaJson(clazz = ModelUnread.class, jsonName = "", isArray = false)
@MetaRequest(api = 3002)
public class ModelMsgUnreadReq extends ModelReqBase {

    @MetaField
    private String auth_ticket;

    public String getAuth_ticket() {
        return auth_ticket;
    }

    public void setAuth_ticket(String auth_ticket) {
        this.auth_ticket = auth_ticket;
    }
}

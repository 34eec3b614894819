/*
 * Describes a POST to api 3005 that deletes messages of one type. All three MetaField values are
 * Strings, and the reply is simple JSON.
 */
package com.drarono.qaforadviser.http.model;

import com.drarono.qaforadviser.http.meta.MetaField;
import com.drarono.qaforadviser.http.meta.MetaJson;
import com.drarono.qaforadviser.http.meta.MetaRequest;

@MetaJson(isSimple = true)
@MetaRequest(api = 3005,method = ModelReqBase.method.POST)
public class ModelDelMessageReq extends ModelReqBase {


    @MetaField
    private String auth_ticket;

    @MetaField
    private String message_type;

    /**
     * message_ids is one String, so however many ids there are, they must go in as a single value.
     */
    @MetaField
    private String message_ids;

    public String getAuth_ticket() {
        return auth_ticket;
    }

    public void setAuth_ticket(String auth_ticket) {
        this.auth_ticket = auth_ticket;
    }

    public String getMessage_type() {
        return message_type;
    }

    public void setMessage_type(String message_type) {
        this.message_type = message_type;
    }

    public String getMessage_ids() {
        return message_ids;
    }

    public void setMessage_ids(String message_ids) {
        this.message_ids = message_ids;
    }
}

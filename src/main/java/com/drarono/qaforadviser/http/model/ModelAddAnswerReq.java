/*
 * Describes a POST to api 1106 that adds an answer. The question id, answer text, auth ticket and
 * app version are marked as MetaField, and the reply is read as a single Integer under the JSON
 * name answerId.
 */
package com.drarono.qaforadviser.http.model;

import com.drarono.qaforadviser.http.meta.MetaField;
import com.drarono.qaforadviser.http.meta.MetaJson;
import com.drarono.qaforadviser.http.meta.MetaRequest;

@MetaJson(clazz=Integer.class,isArray = false,jsonName = "answerId")
@MetaRequest(api=1106,method = ModelReqBase.method.POST)
public class ModelAddAnswerReq extends ModelReqBase{

    /**
     * question_id is a primitive int, so an id that was never set holds 0 rather than null.
     */
    @MetaField private int question_id;
    @MetaField private String answer_content;
    @MetaField private String auth_ticket;
    @MetaField private String app_ver;
    public int getQuestion_id() {
        return question_id;
    }

    public void setQuestion_id(int question_id) {
        this.question_id = question_id;
    }

    public String getAnswer_content() {
        return answer_content;
    }

    public void setAnswer_content(String answer_content) {
        this.answer_content = answer_content;
    }

    public String getAuth_ticket() {
        return auth_ticket;
    }

    public void setAuth_ticket(String auth_ticket) {
        this.auth_ticket = auth_ticket;
    }

    public String getApp_ver() {
        return app_ver;
    }

    public void setApp_ver(String app_ver) {
        this.app_ver = app_ver;
    }
}

/*
 * Describes a POST to api 1201 that sets whether a question is favoured. It sends the question id,
 * the favor_or_not flag, the auth ticket and the app version, and the reply is simple JSON.
 */
package com.drarono.qaforadviser.http.model;

import com.drarono.qaforadviser.http.meta.MetaField;
import com.drarono.qaforadviser.http.meta.MetaJson;
import com.drarono.qaforadviser.http.meta.MetaRequest;

@MetaJson(isSimple=true)
@MetaRequest(api= 1201,method = ModelReqBase.method.POST)
public class ModelFavorQuestionReq extends ModelReqBase {

    @MetaField private int question_id;
    /**
     * favor_or_not defaults to false, so a request built without calling its setter carries false.
     */
    @MetaField private boolean favor_or_not;
    @MetaField private String auth_ticket;
    @MetaField private String app_ver;
    public int getQuestion_id() {
        return question_id;
    }

    public void setQuestion_id(int question_id) {
        this.question_id = question_id;
    }

    public boolean getFavor_or_not() {
        return favor_or_not;
    }

    public void setFavor_or_not(boolean favor_or_not) {
        this.favor_or_not = favor_or_not;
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

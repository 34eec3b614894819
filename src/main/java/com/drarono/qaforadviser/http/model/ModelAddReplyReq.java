/*
 * Carries the parameters for adding a reply under an answer. The annotations name the api and the
 * method, and the class holds only plain fields with getters and setters.
 */
package com.drarono.qaforadviser.http.model;

import com.drarono.qaforadviser.http.meta.MetaField;
import com.drarono.qaforadviser.http.meta.MetaJson;
import com.drarono.qaforadviser.http.meta.MetaRequest;

/**
 * 顾问在回答下追加回复（api 1104），只看是否成功
 */
@MetaJson(isSimple = true)
@MetaRequest(api = 1104, method = ModelReqBase.method.POST)
public class ModelAddReplyReq extends ModelReqBase {

    /**
     * answer_id is a primitive int, so it reads as 0 until set rather than being absent.
     */
    @MetaField
    private int answer_id;
    @MetaField
    private String auth_ticket;
    @MetaField
    private String content;

    public int getAnswer_id() {
        return answer_id;
    }

    public void setAnswer_id(int answer_id) {
        this.answer_id = answer_id;
    }

    public String getAuth_ticket() {
        return auth_ticket;
    }

    public void setAuth_ticket(String auth_ticket) {
        this.auth_ticket = auth_ticket;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}

/*
 * Describes a GET to api 1006 for one page of answers to a question. MetaJson asks for a list of
 * ModelAnswer under AnswerList, because isArray keeps its default of true.
 */
package com.drarono.qaforadviser.http.model;

import com.drarono.qaforadviser.http.meta.MetaField;
import com.drarono.qaforadviser.http.meta.MetaJson;
import com.drarono.qaforadviser.http.meta.MetaRequest;
import com.drarono.qaforadviser.model.ModelAnswer;

@MetaJson(clazz=ModelAnswer.class,jsonName = "AnswerList")
@MetaRequest(api=1006)
public class ModelAnswerListReq extends ModelReqBase {

    @MetaField private String auth_ticket;
    @MetaField private String question_id;
    /**
     * page_size and page_index are ints that default to 0, while question_id here is a String,
     * unlike the int used in ModelAddAnswerReq.
     */
    @MetaField private int page_size;
    @MetaField private int page_index;

    public String getAuth_ticket() {
        return auth_ticket;
    }

    public void setAuth_ticket(String auth_ticket) {
        this.auth_ticket = auth_ticket;
    }

    public String getQuestion_id() {
        return question_id;
    }

    public void setQuestion_id(String question_id) {
        this.question_id = question_id;
    }

    public int getPage_size() {
        return page_size;
    }

    public void setPage_size(int page_size) {
        this.page_size = page_size;
    }

    public int getPage_index() {
        return page_index;
    }

    public void setPage_index(int page_index) {
        this.page_index = page_index;
    }
}

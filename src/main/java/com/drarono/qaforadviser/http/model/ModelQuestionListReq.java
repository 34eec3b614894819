/*
 * Request for one page of questions filtered by category and state, with the login ticket. The
 * annotations give the api number and the item type of the list.
 */
package com.drarono.qaforadviser.http.model;

import com.drarono.qaforadviser.http.meta.MetaField;
import com.drarono.qaforadviser.http.meta.MetaJson;
import com.drarono.qaforadviser.http.meta.MetaRequest;
import com.drarono.qaforadviser.model.ModelQuestion;

/**
 * 问题列表（api 1001），state 3 等待解答，1 等待解决；结果在 result.QuestionList
 */
@MetaJson(clazz = ModelQuestion.class, jsonName = "QuestionList")
@MetaRequest(api = 1001)
public class ModelQuestionListReq extends ModelReqBase {

    /**
     * Comma-separated category ids, for example "1,2".
     */
    @MetaField
    private String category_id;
    /**
     * state is a primitive int, so an unset state reads as 0, which is neither of the two states
     * named above.
     */
    @MetaField
    private int state;
    /**
     * The paging fields also read as 0 until set.
     */
    @MetaField
    private int page_index;
    @MetaField
    private int page_size;
    @MetaField
    private String auth_ticket;

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getPage_index() {
        return page_index;
    }

    public void setPage_index(int page_index) {
        this.page_index = page_index;
    }

    public int getPage_size() {
        return page_size;
    }

    public void setPage_size(int page_size) {
        this.page_size = page_size;
    }

    public String getAuth_ticket() {
        return auth_ticket;
    }

    public void setAuth_ticket(String auth_ticket) {
        this.auth_ticket = auth_ticket;
    }
}

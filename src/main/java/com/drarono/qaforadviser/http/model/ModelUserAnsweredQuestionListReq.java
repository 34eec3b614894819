/*
 * Request for one page of questions a given user has answered. It is keyed by user id rather than
 * a login ticket and has an option to keep only adopted answers.
 */
package com.drarono.qaforadviser.http.model;

import com.drarono.qaforadviser.http.meta.MetaField;
import com.drarono.qaforadviser.http.meta.MetaJson;
import com.drarono.qaforadviser.http.meta.MetaRequest;
import com.drarono.qaforadviser.model.ModelQuestion;

/**
 * 用户回答过的问题（api 1003），best_answer_only 为 true 时只返回被采纳的；结果在 result.QuestionList
 */
@MetaJson(clazz = ModelQuestion.class, jsonName = "QuestionList")
@MetaRequest(api = 1003)
public class ModelUserAnsweredQuestionListReq extends ModelReqBase {

    /**
     * user_id is a primitive int, so an unset user reads as 0.
     */
    @MetaField
    private int user_id;
    /**
     * page_index and page_size read as 0 until set, and best_answer_only reads as false.
     */
    @MetaField
    private int page_index;
    @MetaField
    private int page_size;
    /**
     * Sent as "true" or "false"; the getter is getBest_answer_only so that transMap finds it.
     */
    @MetaField
    private boolean best_answer_only;

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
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

    public boolean getBest_answer_only() {
        return best_answer_only;
    }

    public void setBest_answer_only(boolean best_answer_only) {
        this.best_answer_only = best_answer_only;
    }
}

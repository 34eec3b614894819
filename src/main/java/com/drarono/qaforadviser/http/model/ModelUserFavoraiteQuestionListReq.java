/*
 * Requests favourite questions from API 1004, sending a ticket, paging values and a best-answer
 * flag. A status-0 reply is parsed from QuestionList with ModelQuestion, and isArray stays at the
 * annotation default.
 */
package com.drarono.qaforadviser.http.model;

import com.drarono.qaforadviser.http.meta.MetaField;
import com.drarono.qaforadviser.http.meta.MetaJson;
import com.drarono.qaforadviser.http.meta.MetaRequest;
import com.drarono.qaforadviser.model.ModelQuestion;

@MetaJson(clazz = ModelQuestion.class, jsonName = "QuestionList")
@MetaRequest(api = 1004)
public class ModelUserFavoraiteQuestionListReq extends ModelReqBase{

	@MetaField
	private String auth_ticket;
	/**
	 * The paging ints are sent as decimal text, so page_index 2 becomes "2", when
	 * Judge.IsEffectiveCollection accepts the value.
	 */
	@MetaField
	private int page_size;
	@MetaField
	private int page_index;
	@MetaField
	private boolean best_answer_only;
	
	
	public String getAuth_ticket() {return auth_ticket;}
	public void setAuth_ticket(String auth_ticket) {this.auth_ticket = auth_ticket;}
	public int getPage_size() {return page_size;}
	public void setPage_size(int page_size) {this.page_size = page_size;}
	public int getPage_index() {return page_index;}
	public void setPage_index(int page_index) {this.page_index = page_index;}
	public boolean isBest_answer_only() {return best_answer_only;}
	public void setBest_answer_only(boolean best_answer_only) {this.best_answer_only = best_answer_only;}
	
	

}

/*
 * Carries a ticket, a question id and paging values to API 1002. ModelReqBase.execute sends them
 * as entries keyed by field name, and a status-0 reply is parsed into a single
 * ModelQuestionDetail.
 */
package com.drarono.qaforadviser.http.model;

import com.drarono.qaforadviser.http.meta.MetaField;
import com.drarono.qaforadviser.http.meta.MetaJson;
import com.drarono.qaforadviser.http.meta.MetaRequest;
import com.drarono.qaforadviser.model.ModelQuestionDetail;

/**
 * Because isArray is false and the clazz is a model class, successDeal takes the getJsonObj and
 * parser branch.
 */
@MetaJson(clazz = ModelQuestionDetail.class, isArray =false)
@MetaRequest(api = 1002)
public class ModelQuestionDetailReq extends ModelReqBase{

	@MetaField
	private String auth_ticket;
	@MetaField
	private int question_id;
	/**
	 * Paging ints are sent as their toString text, so 20 becomes "20", and only when
	 * Judge.IsEffectiveCollection accepts the value.
	 */
	@MetaField
	private int page_size;
	@MetaField
	private int page_index;
	
	
	public String getAuth_ticket() {return auth_ticket;}
	public void setAuth_ticket(String auth_ticket) {this.auth_ticket = auth_ticket;}
	public int getQuestion_id() {return question_id;}
	public void setQuestion_id(int question_id) {this.question_id = question_id;}
	public int getPage_size() {return page_size;}
	public void setPage_size(int page_size) {this.page_size = page_size;}
	public int getPage_index() {return page_index;}
	public void setPage_index(int page_index) {this.page_index = page_index;}
	
}

/*
 * Sends a ticket and question id to API 1005. A status-0 reply is parsed with jsonName ReplyList
 * and the ModelAnswer class.
 */
package com.drarono.qaforadviser.http.model;

import com.drarono.qaforadviser.http.meta.MetaField;
import com.drarono.qaforadviser.http.meta.MetaJson;
import com.drarono.qaforadviser.http.meta.MetaRequest;
import com.drarono.qaforadviser.model.ModelAnswer;

/**
 * isArray is not set here, so the annotation's default picks between the array and object branches
 * of successDeal.
 */
@MetaJson(clazz = ModelAnswer.class, jsonName = "ReplyList")
@MetaRequest(api = 1005)
public class ModelReplyListAuthReq extends ModelReqBase{
	
	@MetaField
	private String auth_ticket;
	@MetaField
	private int question_id;
	
	
	public String getAuth_ticket() {return auth_ticket;}
	public void setAuth_ticket(String auth_ticket) {this.auth_ticket = auth_ticket;}
	public int getQuestion_id() {return question_id;}
	public void setQuestion_id(int question_id) {this.question_id = question_id;}

}

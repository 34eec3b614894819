/*
 * Uses the same API 1005 and the same ReplyList and ModelAnswer response mapping as
 * ModelReplyListAuthReq, but only answer_id carries @MetaField.
 */
package com.drarono.qaforadviser.http.model;

import com.drarono.qaforadviser.http.meta.MetaField;
import com.drarono.qaforadviser.http.meta.MetaJson;
import com.drarono.qaforadviser.http.meta.MetaRequest;
import com.drarono.qaforadviser.model.ModelAnswer;

@MetaJson(clazz = ModelAnswer.class, jsonName = "ReplyList")
@MetaRequest(api = 1005)
public class ModelReplyListReq extends ModelReqBase{
	
	private String auth_ticket;
	
	@MetaField
	private int answer_id;
	
	
	
	
	public String getAuth_ticket() {return auth_ticket;}
	public void setAuth_ticket(String auth_ticket) {this.auth_ticket = auth_ticket;}
	public int getAnswer_id() {return answer_id;}
	public void setAnswer_id(int answer_id) {this.answer_id = answer_id;}
	
	

	
	
}

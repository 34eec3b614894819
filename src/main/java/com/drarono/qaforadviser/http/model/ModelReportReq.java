/*
 * Posts a report to API 1202 through ModelReqBase.execute, sending the question id, answer id,
 * reason type, reason detail and ticket under their field names. The class is marked isSimple, so
 * the reply is checked only for status and error message.
 */
package com.drarono.qaforadviser.http.model;

import com.drarono.qaforadviser.http.meta.MetaField;
import com.drarono.qaforadviser.http.meta.MetaJson;
import com.drarono.qaforadviser.http.meta.MetaRequest;

@MetaJson(isSimple = true)
@MetaRequest(api = 1202, method = ModelReqBase.method.POST)
public class ModelReportReq extends ModelReqBase{

	/**
	 * An int id is sent as decimal text, so 42 becomes "42", and only if
	 * Judge.IsEffectiveCollection accepts it.
	 */
	@MetaField
	private int question_id;
	@MetaField
	private int answer_id;
	@MetaField
	private String reason_type;
	@MetaField
	private String reason_detail;
	@MetaField
	private String auth_ticket;
	
	
	
	
	public int getQuestion_id() {return question_id;}
	public void setQuestion_id(int question_id) {this.question_id = question_id;}
	public int getAnswer_id() {return answer_id;}
	public void setAnswer_id(int answer_id) {this.answer_id = answer_id;}
	public String getReason_type() {return reason_type;}
	public void setReason_type(String reason_type) {this.reason_type = reason_type;}
	public String getReason_detail() {return reason_detail;}
	public void setReason_detail(String reason_detail) {this.reason_detail = reason_detail;}
	public String getAuth_ticket() {return auth_ticket;}
	public void setAuth_ticket(String auth_ticket) {this.auth_ticket = auth_ticket;}

}

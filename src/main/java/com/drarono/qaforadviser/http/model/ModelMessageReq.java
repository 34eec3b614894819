/*
 * Holds the parameters for API 3001. ModelReqBase.transMap reads the four @MetaField values
 * through their public getters, and execute sends them. A status-0 reply becomes one
 * ModelMsgWithNum inside the ModelRes that goes to the handler.
 */
package com.drarono.qaforadviser.http.model;

import com.drarono.qaforadviser.http.meta.MetaField;
import com.drarono.qaforadviser.http.meta.MetaJson;
import com.drarono.qaforadviser.http.meta.MetaRequest;
import com.drarono.qaforadviser.model.ModelMsgWithNum;

/**
 * Because isArray is false and clazz is not String, Integer or Boolean, successDeal parses the
 * reply through getJsonObj and UtilJsonDeal.parser.
 */
@MetaJson(clazz= ModelMsgWithNum.class, jsonName = "", isArray = false)
@MetaRequest(api = 3001)
public class ModelMessageReq extends ModelReqBase{

    @MetaField
    private String auth_ticket;
    @MetaField
    private String message_type;
    @MetaField
    private int page_index;
    @MetaField
    private int page_size;




    public String getAuth_ticket() { return auth_ticket; }
    public void setAuth_ticket(String auth_ticket) { this.auth_ticket = auth_ticket; }
    public String getMessage_type() { return message_type; }
    public void setMessage_type(String message_type) { this.message_type = message_type; }
    public int getPage_index() { return page_index; }
    public void setPage_index(int page_index) { this.page_index = page_index; }
    public int getPage_size() { return page_size; }
    public void setPage_size(int page_size) { this.page_size = page_size; }


}

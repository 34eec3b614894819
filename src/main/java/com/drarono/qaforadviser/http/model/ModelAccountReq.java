/*
 * Request description for api 2206 using the default GET method. It sends auth_ticket and expects
 * one ModelAccount object rather than a list, with errorToastOpen turned off.
 */
package com.drarono.qaforadviser.http.model;

import com.drarono.qaforadviser.http.meta.MetaField;
import com.drarono.qaforadviser.http.meta.MetaJson;
import com.drarono.qaforadviser.http.meta.MetaRequest;
import com.drarono.qaforadviser.model.ModelAccount;

@MetaJson(clazz= ModelAccount.class,isArray = false)
@MetaRequest(api= 2206,errorToastOpen = false)
public class ModelAccountReq extends ModelReqBase {

	@MetaField  private String auth_ticket;

    public String getAuth_ticket() {
        return auth_ticket;
    }

    public void setAuth_ticket(String auth_ticket) {
        this.auth_ticket = auth_ticket;
    }
}

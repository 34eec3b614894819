/*
 * Describes a POST to api 2205 that binds an account. The auth ticket, owner name, account type
 * and account string are all String fields marked as MetaField, and the reply is treated as simple
 * JSON.
 */
package com.drarono.qaforadviser.http.model;

import com.drarono.qaforadviser.http.meta.MetaField;
import com.drarono.qaforadviser.http.meta.MetaJson;
import com.drarono.qaforadviser.http.meta.MetaRequest;

@MetaJson(isSimple=true)
@MetaRequest(api=2205,method = ModelReqBase.method.POST)
public class ModelBindAccountReq extends ModelReqBase {

    /**
     * Each of the four fields stays null until its setter runs.
     */
    @MetaField private String auth_ticket;
    @MetaField private String account_owner;
    @MetaField private String account_type;
    @MetaField private String account;

    public String getAccount_owner() {
        return account_owner;
    }

    public void setAccount_owner(String account_owner) {
        this.account_owner = account_owner;
    }

    public String getAccount_type() {
        return account_type;
    }

    public void setAccount_type(String account_type) {
        this.account_type = account_type;
    }

    public String getAuth_ticket() {
        return auth_ticket;
    }

    public void setAuth_ticket(String auth_ticket) {
        this.auth_ticket = auth_ticket;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }
}

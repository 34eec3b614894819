/*
 * Describes a POST to api 2204 that carries the auth ticket and an int money amount. The reply is
 * marked as simple JSON, and clazz is left at its Object default.
 */
package com.drarono.qaforadviser.http.model;

import com.drarono.qaforadviser.http.meta.MetaField;
import com.drarono.qaforadviser.http.meta.MetaJson;
import com.drarono.qaforadviser.http.meta.MetaRequest;

@MetaJson(isSimple=true)
@MetaRequest(api=2204,method = ModelReqBase.method.POST)
public class ModelApplyWithdrawReq extends ModelReqBase {

    @MetaField private String auth_ticket;
    /**
     * money is an int, so it holds only whole numbers and is 0 until set.
     */
    @MetaField private int money;

    public String getAuth_ticket() {
        return auth_ticket;
    }

    public void setAuth_ticket(String auth_ticket) {
        this.auth_ticket = auth_ticket;
    }

    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }
}

/*
 * Request for the area ranking. Its only parameter is the login ticket, and the annotations supply
 * the api number and the element type of the returned list.
 */
package com.drarono.qaforadviser.http.model;

import com.drarono.qaforadviser.http.meta.MetaField;
import com.drarono.qaforadviser.http.meta.MetaJson;
import com.drarono.qaforadviser.http.meta.MetaRequest;
import com.drarono.qaforadviser.model.ModelRank;

/**
 * 地区周排行（api 8003），结果在 result.RankList
 */
@MetaJson(clazz = ModelRank.class, jsonName = "RankList")
@MetaRequest(api = 8003)
public class ModelAreaRankListReq extends ModelReqBase {

    @MetaField
    private String auth_ticket;

    public String getAuth_ticket() {
        return auth_ticket;
    }

    public void setAuth_ticket(String auth_ticket) {
        this.auth_ticket = auth_ticket;
    }
}

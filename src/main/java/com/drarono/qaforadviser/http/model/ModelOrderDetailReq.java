/*
 * Request for one exchange order by id, with the login ticket. isArray is false, so a single
 * object is expected, and jsonName is left out of the annotation.
 */
package com.drarono.qaforadviser.http.model;

import com.drarono.qaforadviser.http.meta.MetaField;
import com.drarono.qaforadviser.http.meta.MetaJson;
import com.drarono.qaforadviser.http.meta.MetaRequest;
import com.drarono.qaforadviser.model.ModelOrder;

/**
 * 订单详情（api 7204），result 本身即订单
 */
@MetaJson(clazz = ModelOrder.class, isArray = false)
@MetaRequest(api = 7204)
public class ModelOrderDetailReq extends ModelReqBase {

    @MetaField
    private String auth_ticket;

    /**
     * order_id is a primitive int and reads as 0 until set.
     */
    @MetaField
    private int order_id;

    public String getAuth_ticket() {
        return auth_ticket;
    }

    public void setAuth_ticket(String auth_ticket) {
        this.auth_ticket = auth_ticket;
    }

    public int getOrder_id() {
        return order_id;
    }

    public void setOrder_id(int order_id) {
        this.order_id = order_id;
    }
}

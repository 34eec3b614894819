/*
 * Request for one page of products that can be bought with points, with the login ticket and the
 * paging values. The annotations name the api and the list item type.
 */
package com.drarono.qaforadviser.http.model;

import com.drarono.qaforadviser.http.meta.MetaField;
import com.drarono.qaforadviser.http.meta.MetaJson;
import com.drarono.qaforadviser.http.meta.MetaRequest;
import com.drarono.qaforadviser.model.ModelProduct;

/**
 * 积分商品列表（api 7201），结果在 result.ProductList
 */
@MetaJson(clazz = ModelProduct.class, jsonName = "ProductList")
@MetaRequest(api = 7201)
public class ModelProductListReq extends ModelReqBase {

    @MetaField
    private String auth_ticket;

    /**
     * Both paging fields are primitive ints, so an unset page size reads as 0.
     */
    @MetaField
    private int page_size;

    @MetaField
    private int page_index;

    public String getAuth_ticket() {
        return auth_ticket;
    }

    public void setAuth_ticket(String auth_ticket) {
        this.auth_ticket = auth_ticket;
    }

    public int getPage_size() {
        return page_size;
    }

    public void setPage_size(int page_size) {
        this.page_size = page_size;
    }

    public int getPage_index() {
        return page_index;
    }

    public void setPage_index(int page_index) {
        this.page_index = page_index;
    }
}

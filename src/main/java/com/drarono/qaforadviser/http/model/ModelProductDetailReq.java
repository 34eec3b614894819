/*
 * Request for one product's details by id. Unlike the product list it sends no login ticket, and
 * it expects a single object.
 */
package com.drarono.qaforadviser.http.model;

import com.drarono.qaforadviser.http.meta.MetaField;
import com.drarono.qaforadviser.http.meta.MetaJson;
import com.drarono.qaforadviser.http.meta.MetaRequest;
import com.drarono.qaforadviser.model.ModelProduct;

/**
 * 商品详情（api 7202），result 本身即商品
 */
@MetaJson(clazz = ModelProduct.class, isArray = false)
@MetaRequest(api = 7202)
public class ModelProductDetailReq extends ModelReqBase {

    /**
     * product_id reads as 0 until set.
     */
    @MetaField
    private int product_id;

    public int getProduct_id() {
        return product_id;
    }

    public void setProduct_id(int product_id) {
        this.product_id = product_id;
    }
}

/*
 * Holds the parameters, sent by POST, for exchanging points for a virtual product, using the same
 * api number as the physical exchange. Instead of a postal address it carries a verification id
 * and code next to the recipient's name and mobile. It has only plain getters and setters.
 */
package com.drarono.qaforadviser.http.model;

import com.drarono.qaforadviser.http.meta.MetaField;
import com.drarono.qaforadviser.http.meta.MetaJson;
import com.drarono.qaforadviser.http.meta.MetaRequest;

/**
 * 兑换虚拟商品：与实物同为 api 7207（页面只处理 7207 的回复），凭 4002 的短信验证码代替地址
 */
@MetaJson(isSimple = true)
@MetaRequest(api = 7207, method = ModelReqBase.method.POST)
public class ModelExchangeVirtrualProductReq extends ModelReqBase {

    @MetaField
    private String auth_ticket;

    /**
     * product_id is a primitive int and reads as 0 until set.
     */
    @MetaField
    private int product_id;

    @MetaField
    private String recipient_mobile;

    @MetaField
    private String recipient_name;

    /**
     * Both verification fields stay null until set, and this class does not check that they are
     * filled.
     */
    @MetaField
    private String verify_code;

    @MetaField
    private String verify_id;

    public String getAuth_ticket() {
        return auth_ticket;
    }

    public void setAuth_ticket(String auth_ticket) {
        this.auth_ticket = auth_ticket;
    }

    public int getProduct_id() {
        return product_id;
    }

    public void setProduct_id(int product_id) {
        this.product_id = product_id;
    }

    public String getRecipient_mobile() {
        return recipient_mobile;
    }

    public void setRecipient_mobile(String recipient_mobile) {
        this.recipient_mobile = recipient_mobile;
    }

    public String getRecipient_name() {
        return recipient_name;
    }

    public void setRecipient_name(String recipient_name) {
        this.recipient_name = recipient_name;
    }

    public String getVerify_code() {
        return verify_code;
    }

    public void setVerify_code(String verify_code) {
        this.verify_code = verify_code;
    }

    public String getVerify_id() {
        return verify_id;
    }

    public void setVerify_id(String verify_id) {
        this.verify_id = verify_id;
    }
}

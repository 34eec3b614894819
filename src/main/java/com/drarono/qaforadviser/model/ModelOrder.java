/*
 * Getter-only holder filled by Gson, except setStatus, which lets a local copy's status be changed
 * after parsing. Its boolean getter is named getIsVirtual rather than an is-prefixed name.
 */
package com.drarono.qaforadviser.model;

/**
 * 兑换订单。Status 1 待发货、2 已发货、其它为已完成；虚拟商品没有地址和快递
 */
public class ModelOrder extends ModelBase {

    /**
     * A field of its own, separate from the inherited Id.
     */
    private int OrderId;

    private int Status;

    private boolean IsVirtual;

    /**
     * Together with the express and recipient fields, check getIsVirtual before showing it, since
     * virtual orders carry none of these.
     */
    private String Address;

    private String ExpressCompanyName;

    private String ExpressOrderNo;

    private String RecipientName;

    private String RecipientMobile;

    private String ProductName;

    private int BonusPoint;

    private double MarketPrice;

    private String CoverUrl;

    public int getOrderId() {
        return OrderId;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    /**
     * Named differently from ModelProduct's isVirtual, so code handling both classes must use both
     * names.
     */
    public boolean getIsVirtual() {
        return IsVirtual;
    }

    public String getAddress() {
        return Address;
    }

    public String getExpressCompanyName() {
        return ExpressCompanyName;
    }

    public String getExpressOrderNo() {
        return ExpressOrderNo;
    }

    public String getRecipientName() {
        return RecipientName;
    }

    public String getRecipientMobile() {
        return RecipientMobile;
    }

    public String getProductName() {
        return ProductName;
    }

    public int getBonusPoint() {
        return BonusPoint;
    }

    public double getMarketPrice() {
        return MarketPrice;
    }

    public String getCoverUrl() {
        return CoverUrl;
    }
}

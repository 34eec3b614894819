/*
 * Getter-only holder of a redeemable product, filled by Gson; with no setters, instances come from
 * parsed replies.
 */
package com.drarono.qaforadviser.model;

import java.util.List;

/**
 * 积分商品。Status 1 在售、2 已下架；PictureUrlArray 可能没有
 */
public class ModelProduct extends ModelBase {

    private int ProductId;

    private String ProductName;

    private int BonusPoint;

    private double MarketPrice;

    private int Status;

    private int StockQty;

    private boolean IsVirtual;

    private String Description;

    /**
     * Null when the reply lacks the key, so check before iterating; CollectionsWrapper.isEmpty
     * treats null and an empty list alike.
     */
    private List<String> PictureUrlArray;

    public int getProductId() {
        return ProductId;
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

    public int getStatus() {
        return Status;
    }

    public int getStockQty() {
        return StockQty;
    }

    /**
     * Boolean getter named isVirtual, not getIsVirtual as in ModelOrder.
     */
    public boolean isVirtual() {
        return IsVirtual;
    }

    public String getDescription() {
        return Description;
    }

    public List<String> getPictureUrlArray() {
        return PictureUrlArray;
    }
}

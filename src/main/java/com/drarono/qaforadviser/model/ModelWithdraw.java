/*
 * Getter-only holder filled by Gson, one per entry of the WithdrawList returned by api 2203;
 * CreateTime stays server text.
 */
package com.drarono.qaforadviser.model;

/**
 * 提现记录
 */
public class ModelWithdraw extends ModelBase {

    /**
     * 提现金额（元）
     */
    private double Money;
    /**
     * 处理状态的显示文字，例如"处理中"、"已到账"
     */
    private String Status;
    private String CreateTime;

    public double getMoney() {
        return Money;
    }

    public String getStatus() {
        return Status;
    }

    public String getCreateTime() {
        return CreateTime;
    }
}

/*
 * Getter-only holder filled by Gson from keys named like its fields; CreateTime stays the text the
 * server sent, not a parsed date.
 */
package com.drarono.qaforadviser.model;

/**
 * 积分明细的一条：变动的积分（扣除为负）、说明和时间
 */
public class ModelIntegralDetail extends ModelBase {

    private int Point;

    private String Description;

    private String CreateTime;

    public int getPoint() {
        return Point;
    }

    public String getDescription() {
        return Description;
    }

    public String getCreateTime() {
        return CreateTime;
    }
}

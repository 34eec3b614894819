/*
 * Getter-only holder filled by Gson. Which of RealName, UserAvatar and CityName is filled depends
 * on the kind of ranking, so a list should read only the fields its kind uses.
 */
package com.drarono.qaforadviser.model;

/**
 * 排行的一行：名次 Order；个人排行有顾问，地区排行有城市名
 */
public class ModelRank extends ModelBase {

    private int Order;

    private int UserId;

    private String RealName;

    private String UserAvatar;

    private String CityName;

    private int AnswerCount;

    public int getOrder() {
        return Order;
    }

    public int getUserId() {
        return UserId;
    }

    public String getRealName() {
        return RealName;
    }

    public String getUserAvatar() {
        return UserAvatar;
    }

    public String getCityName() {
        return CityName;
    }

    public int getAnswerCount() {
        return AnswerCount;
    }
}

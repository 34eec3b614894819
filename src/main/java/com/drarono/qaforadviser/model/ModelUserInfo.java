/*
 * Parsed from the result of apis 2003, 2004, 2005, 2006 and 2011 by ModelUserReq. Unlike the
 * read-only models, every field has a setter, so the cached user can be updated field by field.
 */
package com.drarono.qaforadviser.model;

/**
 * 用户信息：登录、注册和用户详情接口返回，也作为本地缓存的当前用户
 */
public class ModelUserInfo extends ModelBase {

    private int UserId;
    private String UserName;
    private String UserAvatar;
    /**
     * ModelUserReq.hashMapTrans sends this from the current user when a request sets no ticket of
     * its own.
     */
    private String AuthTicket;
    /**
     * 顾问认证状态：-1 未提交，0 审核中，1 已通过，2 被驳回
     */
    private int AdviserAuthenticationStatus;
    /**
     * 是否已绑定手机
     */
    private boolean IsActive;
    private ModelAdviserInfo AdviserInfo;

    public int getUserId() {
        return UserId;
    }

    public void setUserId(int userId) {
        UserId = userId;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getUserAvatar() {
        return UserAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        UserAvatar = userAvatar;
    }

    public String getAuthTicket() {
        return AuthTicket;
    }

    public void setAuthTicket(String authTicket) {
        AuthTicket = authTicket;
    }

    public int getAdviserAuthenticationStatus() {
        return AdviserAuthenticationStatus;
    }

    public void setAdviserAuthenticationStatus(int adviserAuthenticationStatus) {
        AdviserAuthenticationStatus = adviserAuthenticationStatus;
    }

    public boolean isActive() {
        return IsActive;
    }

    /**
     * The setter is named setIsActive while the getter is isActive.
     */
    public void setIsActive(boolean isActive) {
        IsActive = isActive;
    }

    public ModelAdviserInfo getAdviserInfo() {
        return AdviserInfo;
    }

    public void setAdviserInfo(ModelAdviserInfo adviserInfo) {
        AdviserInfo = adviserInfo;
    }
}

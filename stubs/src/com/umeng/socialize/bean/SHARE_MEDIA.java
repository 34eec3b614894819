/*
 * Stand-in for the Umeng social (sign-in and share) SDK: only the calls this app makes, written
 * from its callers.
 */
package com.umeng.socialize.bean;

/**
 * 分享/登录平台。
 */
public enum SHARE_MEDIA {
    WEIXIN,
    WEIXIN_CIRCLE,
    QQ,
    SINA,
    SMS
}

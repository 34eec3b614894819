/*
 * Stand-in for the Umeng push SDK: only the calls this app makes, written from its callers.
 */
package com.umeng.message;

/**
 * 推送注册回调，得到设备的注册 id。
 */
public interface IUmengRegisterCallback {

    void onRegistered(String registrationId);
}

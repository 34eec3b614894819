/*
 * Stand-in for the Umeng social (sign-in and share) SDK: only the calls this app makes, written
 * from its callers.
 * Nothing here talks to WeChat; the class only gives wxapi.WXEntryActivity its base type.
 */
package com.umeng.socialize.weixin.view;

import android.app.Activity;

/**
 * 微信回调页面的基类。
 */
public class WXCallbackActivity extends Activity {

    public WXCallbackActivity() {
    }
}

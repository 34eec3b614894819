/*
 * Stand-in for the Umeng social (sign-in and share) SDK: only the calls this app makes, written
 * from its callers.
 * doOauthVerify completes with an "access_token" and an "openid"/"uid" that are stable per
 * platform for this install (kept in the SharedPreferences file "share_stub"), so that a server
 * that knows the user by the token (QQ, Weibo) finds the same account again; getPlatformInfo
 * completes with a "nickname"/"screen_name" made from the platform name and that id. Callbacks
 * run on the main thread.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * 第三方登录入口，不持有状态，本机 id 保存在 SharedPreferences 中。
 */
public class UMShareAPI {

    private static final String PREFS = "share_stub";
    private static final int ACTION_AUTH = 0;
    private static final int ACTION_INFO = 2;

    private final Context mContext;

    private UMShareAPI(Context context) {
        mContext = context;
    }

    /** 只保存 application context，不持有其他状态 */
    public static UMShareAPI get(Context context) {
        Context app = context.getApplicationContext();
        return new UMShareAPI(app != null ? app : context);
    }

    /** 没有跳出的页面，所以什么也不做 */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** 授权：回调中带 access_token、openid 和 uid */
    public void doOauthVerify(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        String openId = getOpenId(platform);
        final Map<String, String> data = new HashMap<String, String>();
        data.put("access_token", "token" + openId);
        data.put("openid", openId);
        data.put("uid", openId);
        complete(platform, ACTION_AUTH, data, listener);
    }

    /** 用户信息：回调中带 nickname 和 screen_name */
    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        String openId = getOpenId(platform);
        String name = platform.name() + openId.substring(openId.length() - 4);
        final Map<String, String> data = new HashMap<String, String>();
        data.put("nickname", name);
        data.put("screen_name", name);
        complete(platform, ACTION_INFO, data, listener);
    }

    private void complete(final SHARE_MEDIA platform, final int action, final Map<String, String> data,
            final UMAuthListener listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {

            @Override
            public void run() {
                listener.onComplete(platform, action, data);
            }
        });
    }

    /** 每个平台一个本机固定的 id，第一次用到时生成并保存 */
    private String getOpenId(SHARE_MEDIA platform) {
        synchronized (UMShareAPI.class) {
            SharedPreferences sp = mContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            String key = "openid_" + platform.name();
            String id = sp.getString(key, null);
            if (id == null) {
                id = UUID.randomUUID().toString().replace("-", "");
                sp.edit().putString(key, id).commit();
            }
            return id;
        }
    }
}

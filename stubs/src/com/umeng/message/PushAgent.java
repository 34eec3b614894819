/*
 * Stand-in for the Umeng push SDK: only the calls this app makes, written from its callers.
 * enable() hands the callback a registration id that is made once per install (a random UUID
 * kept in the SharedPreferences file "push_stub"); everything else is a no-op.
 */
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

/**
 * 推送入口，不持有状态，本机 id 保存在 SharedPreferences 中。
 */
public class PushAgent {

    private static final String PREFS = "push_stub";
    private static final String KEY_ID = "registration_id";

    private final Context mContext;

    private PushAgent(Context context) {
        mContext = context;
    }

    /** 只保存 application context，不持有其他状态 */
    public static PushAgent getInstance(Context context) {
        Context app = context.getApplicationContext();
        return new PushAgent(app != null ? app : context);
    }

    public void setPushCheck(boolean check) {
    }

    /**
     * 在主线程上把本机的注册 id 交给回调。
     */
    public void enable(final IUmengRegisterCallback callback) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {

            @Override
            public void run() {
                callback.onRegistered(getRegistrationId());
            }
        });
    }

    public void onAppStart() {
    }

    public void setMessageChannel(String channel) {
    }

    /** 本机的注册 id，第一次用到时生成并保存 */
    private String getRegistrationId() {
        synchronized (PushAgent.class) {
            SharedPreferences sp = mContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            String id = sp.getString(KEY_ID, null);
            if (id == null) {
                id = UUID.randomUUID().toString();
                sp.edit().putString(KEY_ID, id).commit();
            }
            return id;
        }
    }
}

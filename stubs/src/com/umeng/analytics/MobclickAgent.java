/*
 * Stand-in for the Umeng analytics SDK: only the calls this app makes, written from its callers.
 * Analytics is an outside service, so every call is a safe no-op.
 */
package com.umeng.analytics;

import android.content.Context;

/**
 * 统计入口。所有方法都不做任何事。
 */
public class MobclickAgent {

    /** 计数事件 */
    public static void onEvent(Context context, String eventId) {
    }

    /** 计时事件开始 */
    public static void onEventBegin(Context context, String eventId, String label) {
    }

    /** 计时事件结束 */
    public static void onEventEnd(Context context, String eventId, String label) {
    }

    /** 页面进入 */
    public static void onResume(Context context) {
    }

    /** 页面离开 */
    public static void onPause(Context context) {
    }
}

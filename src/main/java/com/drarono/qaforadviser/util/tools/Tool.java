package com.drarono.qaforadviser.util.tools;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.drarono.qaforadviser.ApplicationQaForAdviser;
import com.drarono.qaforadviser.common.constans.SP;

/**
 * 通用工具：提示、对话框、尺寸换算、应用信息、图片地址，以及消息角标的状态
 */
public class Tool {

    /** Manifest meta-data that holds the channel name. */
    private static final String CHANNEL_KEY = "UMENG_CHANNEL";

    /** Delay before the soft keyboard is asked for, in ms. */
    private static final long INPUT_DELAY = 300;

    private static Activity dialogActivity;
    private static ProgressDialog currentDialog;

    /** ActivityMain's handler: gets 4096 (unread total) and 4097 (dot). */
    private static Handler mhandler;
    /** FragmentMsg's handler: gets what 0/1 (all read or not) and 2 (a tab's count). */
    private static Handler msghandler;
    /** FragmentMsg's handler: gets what 3/4 (tab has messages or not). */
    private static Handler delhandler;

    /** Unread counts last reported by the notification and the reply tab. */
    private static int noticeUnread;
    private static int replyUnread;

    /**
     * 显示提示，isShort为true时短时显示，否则长时显示
     */
    public static void Toast(Context context, String msg, boolean isShort) {
        android.widget.Toast.makeText(context.getApplicationContext(), msg,
                isShort ? android.widget.Toast.LENGTH_SHORT : android.widget.Toast.LENGTH_LONG).show();
    }

    /**
     * 设置进度对话框所属的Activity
     */
    public static void SetDialogActivity(Activity activity) {
        dialogActivity = activity;
    }

    /**
     * Shows a progress dialog with the message on the activity set by SetDialogActivity; an
     * earlier one is closed first.
     */
    public static void ShowCurrentDialog(String msg) {
        DismissCurrentDialog();
        if (dialogActivity == null || dialogActivity.isFinishing()) {
            return;
        }
        currentDialog = new ProgressDialog(dialogActivity);
        currentDialog.setMessage(msg);
        currentDialog.setCancelable(true);
        currentDialog.show();
    }

    public static void DismissCurrentDialog() {
        if (currentDialog != null && currentDialog.isShowing()) {
            currentDialog.dismiss();
        }
        currentDialog = null;
    }

    /**
     * 延时弹出软键盘
     */
    public static void ShowInputDelay(final Context context, final TextView view) {
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.requestFocus();
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        }, INPUT_DELAY);
    }

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 外部存储可用
     */
    public static boolean existSDCard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * 应用的LayoutInflater
     */
    public static LayoutInflater getLayoutInflater() {
        return LayoutInflater.from(ApplicationQaForAdviser.getInstance());
    }

    /**
     * 版本名，取不到时为""
     */
    public static String getVersion(Context context) {
        try {
            String v = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return v == null ? "" : v;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * The application icon as a bitmap; null if it has no size.
     */
    public static Bitmap getAppIco(Context context) {
        Drawable d = context.getPackageManager().getApplicationIcon(context.getApplicationInfo());
        if (d instanceof BitmapDrawable) {
            return ((BitmapDrawable) d).getBitmap();
        }
        int w = d.getIntrinsicWidth();
        int h = d.getIntrinsicHeight();
        if (w <= 0 || h <= 0) {
            return null;
        }
        Bitmap bm = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bm);
        d.setBounds(0, 0, w, h);
        d.draw(canvas);
        return bm;
    }

    /**
     * 渠道名：清单中meta-data UMENG_CHANNEL的值，没有时为""
     */
    public static String GetChannel(Context context) {
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            Bundle meta = ai.metaData;
            if (meta != null && meta.get(CHANNEL_KEY) != null) {
                return String.valueOf(meta.get(CHANNEL_KEY));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static boolean isNetworkAvailable(Context context) {
        return Judge.CheckNet(context);
    }

    /**
     * 是否安装了微信
     */
    public static boolean isWeixinAvilible(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Replaces the {width} token in the url with the screen width in pixels; null stays null.
     */
    public static String replaceImageUrl(Context context, String url) {
        return StringFilter.imageUrlFilter(url, context.getResources().getDisplayMetrics().widthPixels);
    }

    // ---------------- 消息角标 ----------------

    /**
     * ActivityMain registers the handler that draws the tab badge.
     */
    public static void setMhandler(Handler handler) {
        mhandler = handler;
    }

    /**
     * FragmentMsg registers the handler that keeps the read state of its two tabs.
     */
    public static void setMsghandler(Handler handler) {
        msghandler = handler;
    }

    /**
     * FragmentMsg registers the handler that keeps whether its two tabs have messages.
     */
    public static void setDelhandler(Handler handler) {
        delhandler = handler;
    }

    /**
     * A message tab reports its unread count (isNotice: notification tab, else reply tab).
     * FragmentMsg gets what 2 with the count and the tab index (0 notification, 1 reply);
     * ActivityMain gets the sum of both tabs: 4096 with the total while it is above 0, else 4097
     * with 0, which hides the badge.
     */
    public static void setMsgRedPoint(int count, boolean isNotice) {
        if (isNotice) {
            noticeUnread = count;
        } else {
            replyUnread = count;
        }
        send(msghandler, SP.IS_HAVA2, count, isNotice ? 0 : 1);
        int total = noticeUnread + replyUnread;
        if (total > 0) {
            send(mhandler, SP.MAIN_SET_RED_POINT_NUM, total, 0);
        } else {
            send(mhandler, SP.MAIN_SET_RED_POINT_SHOW, 0, 0);
        }
    }

    /**
     * Notification tab: true when it has no unread message (FragmentMsg what 0, arg1 1/0).
     */
    public static void setIsHave(boolean allRead) {
        send(msghandler, SP.IS_HAVA, allRead ? 1 : 0, 0);
    }

    /**
     * Reply tab: true when it has no unread message (FragmentMsg what 1, arg1 1/0).
     */
    public static void setIsreply(boolean allRead) {
        send(msghandler, SP.IS_HAVA1, allRead ? 1 : 0, 0);
    }

    /**
     * Notification tab has messages (FragmentMsg what 3, arg1 1/0).
     */
    public static void is_HaveLeft(boolean have) {
        send(delhandler, SP.IS_HAVALEFT, have ? 1 : 0, 0);
    }

    /**
     * Reply tab has messages (FragmentMsg what 4, arg1 1/0).
     */
    public static void is_HaveRight(boolean have) {
        send(delhandler, SP.IS_HAVARIGHT, have ? 1 : 0, 0);
    }

    private static void send(Handler handler, int what, int arg1, int arg2) {
        if (handler != null) {
            handler.obtainMessage(what, arg1, arg2).sendToTarget();
        }
    }
}

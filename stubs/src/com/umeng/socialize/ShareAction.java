/*
 * Stand-in for the Umeng social (sign-in and share) SDK: only the calls this app makes, written
 * from its callers.
 * share() opens nothing and reports success to the callback on the main thread.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

/**
 * 一次分享，链式设置后调用 share()。
 */
public class ShareAction {

    private SHARE_MEDIA mPlatform;
    private UMShareListener mCallback;
    private UMImage mMedia;
    private String mText;

    public ShareAction(Activity activity) {
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        mPlatform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        mCallback = callback;
        return this;
    }

    public ShareAction withMedia(UMImage media) {
        mMedia = media;
        return this;
    }

    public ShareAction withText(String text) {
        mText = text;
        return this;
    }

    /** 在主线程上回调 onResult */
    public void share() {
        final UMShareListener callback = mCallback;
        final SHARE_MEDIA platform = mPlatform;
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {

            @Override
            public void run() {
                callback.onResult(platform);
            }
        });
    }
}

/*
 * Stand-in for the Umeng social (sign-in and share) SDK: only the calls this app makes, written
 * from its callers.
 */
package com.umeng.socialize.media;

import android.content.Context;

/**
 * 要分享的网络图片。
 */
public class UMImage {

    private final String mUrl;

    public UMImage(Context context, String url) {
        mUrl = url;
    }
}

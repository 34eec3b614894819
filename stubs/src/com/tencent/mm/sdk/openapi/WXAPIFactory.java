/*
 * Stand-in for the Tencent WeChat open SDK: only the calls this app makes, written from its
 * callers.
 * The IWXAPI it returns opens nothing: sendReq records the request (see getLastReq) and returns
 * true.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelbiz.JumpToBizProfile;

/**
 * 创建 IWXAPI。
 */
public class WXAPIFactory {

    private static volatile JumpToBizProfile.Req sLastReq;

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {

            @Override
            public boolean sendReq(JumpToBizProfile.Req req) {
                sLastReq = req;
                return true;
            }
        };
    }

    /** 最后一次 sendReq 的请求，没有时为 null */
    public static JumpToBizProfile.Req getLastReq() {
        return sLastReq;
    }
}

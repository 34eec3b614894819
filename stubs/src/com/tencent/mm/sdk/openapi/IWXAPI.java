/*
 * Stand-in for the Tencent WeChat open SDK: only the calls this app makes, written from its
 * callers.
 */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbiz.JumpToBizProfile;

/**
 * 微信接口。
 */
public interface IWXAPI {

    /** 发送请求，成功返回 true */
    boolean sendReq(JumpToBizProfile.Req req);
}

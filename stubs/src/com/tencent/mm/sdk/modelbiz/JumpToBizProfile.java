/*
 * Stand-in for the Tencent WeChat open SDK: only the calls this app makes, written from its
 * callers.
 */
package com.tencent.mm.sdk.modelbiz;

/**
 * 打开公众号资料页。
 */
public class JumpToBizProfile {

    /** 请求内容 */
    public static class Req {

        public String toUserName;
        public int profileType;
        public String extMsg;

        public Req() {
        }
    }
}

/*
 * Stand-in for the Umeng feedback SDK: only the calls this app makes, written from its callers.
 */
package com.umeng.fb.model;

/**
 * 一条回复。type 为 "dev_reply" 表示开发者回复，否则为用户回复。
 */
public class Reply {

    public String type;
    public String content;
    /** "sending"、"sent" 或 "not_sent" */
    public String status;

    Reply(String type, String content, String status) {
        this.type = type;
        this.content = content;
        this.status = status;
    }
}

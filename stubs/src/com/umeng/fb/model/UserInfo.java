/*
 * Stand-in for the Umeng feedback SDK: only the calls this app makes, written from its callers.
 */
package com.umeng.fb.model;

import java.util.Map;

/**
 * 用户联系方式（"email"、"qq"、"phone" 等）。
 */
public class UserInfo {

    private Map<String, String> contact;

    public UserInfo() {
    }

    /** 可能为 null */
    public Map<String, String> getContact() {
        return contact;
    }

    public void setContact(Map<String, String> contact) {
        this.contact = contact;
    }
}

/*
 * Stand-in for the Umeng feedback SDK: only the calls this app makes, written from its callers.
 * One conversation and the contact details live in memory for the process; nothing leaves the
 * device. addDevReply(String) is the staff-side call that queues a developer reply.
 */
package com.umeng.fb;

import android.content.Context;

import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.UserInfo;

/**
 * 反馈入口。构造时不使用 context（会在 activity 的字段初始化里创建）。
 */
public class FeedbackAgent {

    private static final Conversation sConversation = new Conversation();

    private static UserInfo sUserInfo;

    public FeedbackAgent(Context context) {
    }

    /** 进程内唯一的会话 */
    public Conversation getDefaultConversation() {
        return sConversation;
    }

    /** 联系方式，未设置时为 null */
    public UserInfo getUserInfo() {
        synchronized (FeedbackAgent.class) {
            return sUserInfo;
        }
    }

    public void setUserInfo(UserInfo info) {
        synchronized (FeedbackAgent.class) {
            sUserInfo = info;
        }
    }

    /** 上传联系方式；这里只保存在内存中，总是成功 */
    public boolean updateUserInfo() {
        return true;
    }

    /**
     * 客服一侧：加入一条开发者回复，下次 sync 时交给界面。
     */
    public static void addDevReply(String content) {
        sConversation.addDevReply(content);
    }
}

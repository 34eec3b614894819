/*
 * Stand-in for the Umeng feedback SDK: only the calls this app makes, written from its callers.
 * The conversation is kept in memory. A user reply is "sending" until the next sync marks it
 * "sent"; developer replies queued with addDevReply are delivered by the next sync. The reply
 * list is only changed on the main thread.
 */
package com.umeng.fb.model;

import android.os.Handler;
import android.os.Looper;

import com.umeng.fb.SyncListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 反馈会话。
 */
public class Conversation {

    private static final String TYPE_USER = "user_reply";
    private static final String TYPE_DEV = "dev_reply";
    private static final String STATUS_SENDING = "sending";
    private static final String STATUS_SENT = "sent";

    /** 界面显示的回复列表，不为 null */
    private final List<Reply> mReplyList = new ArrayList<Reply>();

    /** 等待下次同步的开发者回复 */
    private final List<Reply> mPendingDevReplies = new ArrayList<Reply>();

    public Conversation() {
    }

    public List<Reply> getReplyList() {
        return mReplyList;
    }

    /** 立即加入一条状态为 "sending" 的用户回复 */
    public Reply addUserReply(String content) {
        Reply reply = new Reply(TYPE_USER, content, STATUS_SENDING);
        mReplyList.add(reply);
        return reply;
    }

    /** 客服一侧：排入一条开发者回复，下次 sync 时送达 */
    public void addDevReply(String content) {
        synchronized (mPendingDevReplies) {
            mPendingDevReplies.add(new Reply(TYPE_DEV, content, STATUS_SENT));
        }
    }

    /**
     * 在主线程上：把发送中的用户回复标为已发送，送达排队的开发者回复，然后回调。
     */
    public void sync(final SyncListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {

            @Override
            public void run() {
                List<Reply> sent = new ArrayList<Reply>();
                for (Reply reply : mReplyList) {
                    if (!TYPE_DEV.equals(reply.type) && STATUS_SENDING.equals(reply.status)) {
                        reply.status = STATUS_SENT;
                        sent.add(reply);
                    }
                }
                List<Reply> received;
                synchronized (mPendingDevReplies) {
                    received = new ArrayList<Reply>(mPendingDevReplies);
                    mPendingDevReplies.clear();
                }
                mReplyList.addAll(received);
                if (listener != null) {
                    listener.onSendUserReply(sent);
                    listener.onReceiveDevReply(received);
                }
            }
        });
    }
}

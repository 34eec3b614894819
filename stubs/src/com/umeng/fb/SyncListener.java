/*
 * Stand-in for the Umeng feedback SDK: only the calls this app makes, written from its callers.
 */
package com.umeng.fb;

import com.umeng.fb.model.Reply;

import java.util.List;

/**
 * 同步结果，在主线程上回调。
 */
public interface SyncListener {

    /** 这次同步中发送成功的用户回复 */
    void onSendUserReply(List<Reply> replyList);

    /** 这次同步中收到的开发者回复，可能为空列表 */
    void onReceiveDevReply(List<Reply> replyList);
}

/*
 * Getter-only counts filled by Gson; each is an int, 0 when its key is missing, so an absent kind
 * counts as no unread items.
 */
package com.drarono.qaforadviser.model;

/**
 * 各类消息的未读条数
 */
public class ModelUnread extends ModelBase {

    /**
     * 通知
     */
    private int Notice;
    /**
     * 广播
     */
    private int Broadcast;
    /**
     * 回复
     */
    private int Reply;
    /**
     * 采纳
     */
    private int Adopt;

    public int getNotice() {
        return Notice;
    }

    public int getBroadcast() {
        return Broadcast;
    }

    public int getReply() {
        return Reply;
    }

    public int getAdopt() {
        return Adopt;
    }
}

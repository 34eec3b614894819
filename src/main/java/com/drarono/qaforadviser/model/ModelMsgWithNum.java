/*
 * Wraps a list of messages together with an unread count, matching the two keys in the sample
 * below; the count is stored on its own and is not computed from the HasRead flags in the list.
 */
package com.drarono.qaforadviser.model;

import java.util.List;

/**
 *     "UnreadMsgCount": 3,
 "Messages": [
 {}...
 ],
 */

public class ModelMsgWithNum extends ModelBase {
    private int UnreadMsgCount;

    public int getUnreadMsgCount() {
        return UnreadMsgCount;
    }

    public void setUnreadMsgCount(int unreadMsgCount) {
        UnreadMsgCount = unreadMsgCount;
    }

    public List<ModelMessage> getMessages() {
        return Messages;
    }

    public void setMessages(List<ModelMessage> messages) {
        Messages = messages;
    }

    private List<ModelMessage> Messages;

}

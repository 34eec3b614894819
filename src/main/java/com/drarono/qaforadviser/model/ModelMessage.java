/*
 * Holds one notification message: its id, the id and type of a related item, text, link, read
 * flag, two timestamps and an avatar. The ids and the related type are strings, not numbers, so
 * comparisons must use equals. Accessors store values unchanged.
 */
package com.drarono.qaforadviser.model;

public class ModelMessage extends ModelBase {
    private String MessageId;
    private String RelatedId;
    private String Content;
    private String LinkUrl;
    /**
     * HasRead defaults to false, so a message built without setting it counts as unread.
     */
    private boolean HasRead;
    private String FormatTime;
    private String CreateTime;
    /**
     * RelatedType and RelatedId are independent strings, and nothing here checks that they agree
     * with each other or with LinkUrl.
     */
    private String RelatedType;
    /**
     * Avatar URL shown beside the message.
     */
    private String UserAvatar;

    /**
     * Covers all nine fields; update it when a field is added.
     */
    @Override
    public String toString() {
        return "ModelMessage{" +
                "MessageId='" + MessageId + '\'' +
                ", RelatedId='" + RelatedId + '\'' +
                ", Content='" + Content + '\'' +
                ", LinkUrl='" + LinkUrl + '\'' +
                ", HasRead=" + HasRead +
                ", FormatTime='" + FormatTime + '\'' +
                ", CreateTime='" + CreateTime + '\'' +
                ", RelatedType='" + RelatedType + '\'' +
                ", UserAvatar='" + UserAvatar + '\'' +
                '}';
    }

    public String getRelatedType() {
        return RelatedType;
    }

    public void setRelatedType(String relatedType) {
        RelatedType = relatedType;
    }

    /**
     * UserAvatar has a getter but no setter, and the field is private, so outside this class it
     * can only be filled by reflection.
     */
    public String getUserAvatar() {
        return UserAvatar;
    }

    public String getMessageId() {
        return MessageId;
    }

    public void setMessageId(String messageId) {
        MessageId = messageId;
    }

    public String getRelatedId() {
        return RelatedId;
    }

    public void setRelatedId(String relatedId) {
        RelatedId = relatedId;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public String getLinkUrl() {
        return LinkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        LinkUrl = linkUrl;
    }

    public boolean isHasRead() {
        return HasRead;
    }

    public void setHasRead(boolean hasRead) {
        HasRead = hasRead;
    }

    public String getFormatTime() {
        return FormatTime;
    }

    public void setFormatTime(String formatTime) {
        FormatTime = formatTime;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }
}

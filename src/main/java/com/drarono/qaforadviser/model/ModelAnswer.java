/*
 * Represents one answer to a question: the question id, its text and image URLs, and the answering
 * user's id, name, avatar and type. It also carries active and best-answer flags, two timestamps,
 * and counts of follow-up questions and conversations. Accessors read and write each field with no
 * validation.
 */
package com.drarono.qaforadviser.model;

public class ModelAnswer extends ModelBase {

    private int QuestionId;
    private String Content;
    private int UserId;
    private String UserName;
    private String UserAvatar;
    private int UserType;
    private boolean IsActive;
    private boolean IsBestAnswer;
    /**
     * FormatTime and CreateTime are separate strings and neither is derived from the other, so a
     * caller changing one must also set the other if both are shown.
     */
    private String FormatTime;
    private String CreateTime;

    public int getAppendAnswerCount() {
        return AppendAnswerCount;
    }

    public void setAppendAnswerCount(int appendAnswerCount) {
        AppendAnswerCount = appendAnswerCount;
    }

    public int getConversationCount() {
        return ConversationCount;
    }

    public void setConversationCount(int conversationCount) {
        ConversationCount = conversationCount;
    }

    private int AppendAnswerCount;      //追问数
    private int ConversationCount;      //对话数
    /**
     * ImageUrls is one string rather than a list, so several URLs arrive joined and splitting them
     * is left to the caller.
     */
    private String ImageUrls;    //返回图片url
    public String getImageUrls() {
        return ImageUrls;
    }

    public void setImageUrls(String imageUrls) {
        ImageUrls = imageUrls;
    }

    public boolean isBestAnswer() {
        return IsBestAnswer;
    }

    /**
     * The flag is exposed as isBestAnswer and setIsBestAnswer, and IsActive below follows the same
     * naming.
     */
    public void setIsBestAnswer(boolean isBestAnswer) {
        IsBestAnswer = isBestAnswer;
    }


    public String getFormatTime() {
        return FormatTime;
    }

    public void setFormatTime(String formatTime) {
        FormatTime = formatTime;
    }

    public int getQuestionId() {
        return QuestionId;
    }

    public void setQuestionId(int questionId) {
        QuestionId = questionId;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public int getUserId() {
        return UserId;
    }

    public void setUserId(int userId) {
        UserId = userId;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getUserAvatar() {
        return UserAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        UserAvatar = userAvatar;
    }

    public int getUserType() {
        return UserType;
    }

    public void setUserType(int userType) {
        UserType = userType;
    }

    public boolean isActive() {
        return IsActive;
    }

    public void setIsActive(boolean isActive) {
        IsActive = isActive;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    /**
     * Builds a debug string from the ten core fields; ImageUrls, AppendAnswerCount and
     * ConversationCount are left out, so add them here if they are needed in logs.
     */
    @Override
    public String toString() {
        return "ModelAnswer{" +
                "QuestionId=" + QuestionId +
                ", Content='" + Content + '\'' +
                ", UserId=" + UserId +
                ", UserName='" + UserName + '\'' +
                ", UserAvatar='" + UserAvatar + '\'' +
                ", UserType=" + UserType +
                ", IsActive=" + IsActive +
                ", IsBestAnswer=" + IsBestAnswer +
                ", FormatTime='" + FormatTime + '\'' +
                ", CreateTime='" + CreateTime + '\'' +
                '}';
    }
}

/*
 * Carries one question as shown in the Q&A home list, together with a summary of one answer to it
 * (its id, content and best-answer flag) and the brand, series, master and category names that go
 * with it. Every accessor only copies a value in or out, and nothing is checked, derived or kept
 * consistent between fields. For example, AnswerCount and AnswerId are set separately, and
 * MasterId and MasterName are as well.
 */
package com.drarono.qaforadviser.model;

/**
 * 
 * @Description: 问答首页列表问题实体
 */
public class ModelQuestion extends ModelBase{
	/**
	 * Held next to AutoBrandName. toString prints every other field but does not print this one.
	 */
	private String AutoSubBrandName;
	public String getAutoSubBrandName() {
		return AutoSubBrandName;
	}

	public void setAutoSubBrandName(String autoSubBrandName) {
		AutoSubBrandName = autoSubBrandName;
	}

	/**
	 * This int starts at 0 and IsBestAnswer starts at false until they are set. A question built
	 * without answer data therefore reports AnswerId 0 and not best.
	 */
	private int AnswerId;
	public int getAnswerId() {
		return AnswerId;
	}

	public void setAnswerId(int answerId) {
		AnswerId = answerId;
	}
	private boolean IsBestAnswer;	
	public boolean isBestAnswer() {
		return IsBestAnswer;
	}

	public void setIsBestAnswer(boolean isBestAnswer) {
		IsBestAnswer = isBestAnswer;
	}

	private String AutoBrandName;
	public String getAutoBrandName() {
		return AutoBrandName;
	}

	public void setAutoBrandName(String autoBrandName) {
		AutoBrandName = autoBrandName;
	}

	private String AnswerContent;	
	
	public String getAnswerContent() {
		return AnswerContent;
	}

	public void setAnswerContent(String answerContent) {
		AnswerContent = answerContent;
	}

	private String CategoryName;	
	public String getCategoryName() {
		return CategoryName;
	}

	public void setCategoryName(String categoryName) {
		CategoryName = categoryName;
	}
	private String MasterName;
	public String getMasterName() {
		return MasterName;
	}

	public void setMasterName(String masterName) {
		MasterName = masterName;
	}

	private String SerialName;
	
	public String getSerialName() {
		return SerialName;
	}

	public void setSerialName(String serialName) {
		SerialName = serialName;
	}

	/**
	 * Kept as one String rather than a list. Nothing in this class splits it into separate URLs.
	 */
	private String ImageUrls;	
	
	public String getImageUrls() {
		return ImageUrls;
	}

	public void setImageUrls(String imageUrls) {
		ImageUrls = imageUrls;
	}

	/**
	 * FormatTime and CreateTime are two independent Strings. Neither is computed from the other
	 * here.
	 */
	private String FormatTime;	
	
	public String getFormatTime() {
		return FormatTime;
	}

	public void setFormatTime(String formatTime) {
		FormatTime = formatTime;
	}

	private String CreateTime;	
	
	public String getCreateTime() {
		return CreateTime;
	}

	public void setCreateTime(String createTime) {
		this.CreateTime = createTime;
	}

	private String Title;
	private int UserId;
	private String UserName;
	private String UserAvatar;
	private int SerialId;
	private int MasterId;
	private int CategoryId;
	/**
	 * Stored as a raw int. No status values are defined or checked in this class.
	 */
	private int Status;
	private int AnswerCount;
	
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		this.Title = title;
	}
	public int getUserId() {
		return UserId;
	}
	public void setUserId(int userId) {
		this.UserId = userId;
	}
	public String getUserName() {
		return UserName;
	}
	public void setUserName(String userName) {
		this.UserName = userName;
	}
	public String getUserAvatar() {
		return UserAvatar;
	}
	public void setUserAvatar(String userAvatar) {
		this.UserAvatar = userAvatar;
	}
	public int getSerialId() {
		return SerialId;
	}
	public void setSerialId(int serialId) {
		this.SerialId = serialId;
	}
	public int getMasterId() {
		return MasterId;
	}
	public void setMasterId(int masterId) {
		this.MasterId = masterId;
	}
	public int getCategoryId() {
		return CategoryId;
	}
	public void setCategoryId(int categoryId) {
		this.CategoryId = categoryId;
	}

	public int getStatus() {
		return Status;
	}
	public void setStatus(int status) {
		this.Status = status;
	}
	public int getAnswerCount() {
		return AnswerCount;
	}
	public void setAnswerCount(int answerCount) {
		this.AnswerCount = answerCount;
	}
	@Override
	public String toString() {
		// String fields are wrapped in single quotes, so an unset one prints as, for example,
		// UserName='null'. Int and boolean fields print bare.
		return "ModelQuestion{Title='" + Title + "', UserId=" + UserId
				+ ", UserName='" + UserName + "', UserAvatar='" + UserAvatar
				+ "', SerialId=" + SerialId + ", MasterId=" + MasterId
				+ ", CategoryId=" + CategoryId + ", CategoryName='"
				+ CategoryName + "', Status=" + Status + ", AnswerCount="
				+ AnswerCount + ", FormatTime='" + FormatTime + "', CreateTime='"
				+ CreateTime + "', MasterName='" + MasterName + "', SerialName='"
				+ SerialName + "', ImageUrls='" + ImageUrls + "', AnswerId="
				+ AnswerId + ", IsBestAnswer=" + IsBestAnswer
				+ ", AutoBrandName='" + AutoBrandName + "', AnswerContent='"
				+ AnswerContent + "'}";
	}
	

}

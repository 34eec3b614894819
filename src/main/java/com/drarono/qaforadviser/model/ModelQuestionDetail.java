/*
 * Holds the full detail of a question: its title, text, asker and status, plus the viewer's own
 * relation to it (MyAnswerId, IsFavorite), a best answer kept apart, the list of appended items
 * and the list of answers. Accessors only store and return references, so a caller that changes a
 * list it got back changes the list held here.
 */
package com.drarono.qaforadviser.model;

import java.util.List;

/**
 * 
 * @Description: 问题详情
 */
public class ModelQuestionDetail extends ModelBase {
	/**
	 * Starts at 0 when never set. The same default applies to the other int fields.
	 */
	private int MyAnswerId;
	public int getMyAnswerId() {
		return MyAnswerId;
	}

	public void setMyAnswerId(int myAnswerId) {
		MyAnswerId = myAnswerId;
	}
	private boolean IsFavorite;
	public boolean isFavorite() {
		return IsFavorite;
	}

	public void setIsFavorite(boolean isFavorite) {
		IsFavorite = isFavorite;
	}

	private String MasterName;
	public String getMasterName() {
		return MasterName;
	}

	public void setMasterName(String masterName) {
		MasterName = masterName;
	}

	private String ImageUrls;	
	public String getImageUrls() {
		return ImageUrls;
	}

	public void setImageUrls(String imageUrls) {
		ImageUrls = imageUrls;
	}

	private int SerialId;
	private int MasterId;
	public int getSerialId() {
		return SerialId;
	}

	public void setSerialId(int serialId) {
		SerialId = serialId;
	}

	public int getMasterId() {
		return MasterId;
	}

	public void setMasterId(int masterId) {
		MasterId = masterId;
	}

	private String SerialName;
	public String getSerialName() {
		return SerialName;
	}

	public void setSerialName(String serialName) {
		SerialName = serialName;
	}

	private String FormatTime;	
	public String getFormatTime() {
		return FormatTime;
	}

	public void setFormatTime(String formatTime) {
		FormatTime = formatTime;
	}

	private String Title;	
	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	private String Content;
	private int UserId;
	private String UserName;
	private int Status;
	/**
	 * Set on its own rather than counted from AnswerList. It can differ from AnswerList.size(),
	 * and nothing here keeps the two in step.
	 */
	private int TotalAnswerCount;
	private String CreateTime;
	/**
	 * Held apart from AnswerList. Nothing here checks whether the same answer also appears in that
	 * list.
	 */
	private ModelAnswer BestAnswer;
	/**
	 * Both lists stay null until their setters are called, so the getters then return null and not
	 * an empty list.
	 */
	private List<ModelAppend> AppendList;	
	private List<ModelAnswer> AnswerList;
	
	
	public String getContent() {
		return Content;
	}
	public void setContent(String content) {
		this.Content = content;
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

	public int getStatus() {
		return Status;
	}
	public void setStatus(int status) {
		this.Status = status;
	}
	public int getTotalAnswerCount() {
		return TotalAnswerCount;
	}
	public void setTotalAnswerCount(int totalAnswerCount) {
		this.TotalAnswerCount = totalAnswerCount;
	}
	public String getCreateTime() {
		return CreateTime;
	}
	public void setCreateTime(String createTime) {
		this.CreateTime = createTime;
	}
	public ModelAnswer getBestAnswer() {
		return BestAnswer;
	}
	public void setBestAnswer(ModelAnswer bestAnswer) {
		this.BestAnswer = bestAnswer;
	}
	public List<ModelAppend> getAppendList() {
		return AppendList;
	}
	public void setAppendList(List<ModelAppend> appendList) {
		this.AppendList = appendList;
	}
	public List<ModelAnswer> getAnswerList() {
		return AnswerList;
	}
	public void setAnswerList(List<ModelAnswer> answerList) {
		this.AnswerList = answerList;
	}
}

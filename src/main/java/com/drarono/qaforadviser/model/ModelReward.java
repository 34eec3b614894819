/*
 * Holds one reward record: its amount, id, a numeric Type, a separate RewardType text and the
 * creation time as text. Type and RewardType are set independently.
 */
package com.drarono.qaforadviser.model;

/**
 * 
 * @Description: 奖励详情
 */
public class ModelReward extends ModelBase {
	/**
	 * Because this is a double, amounts add with binary rounding. For example, 0.1 + 0.2 gives
	 * 0.30000000000000004.
	 */
	private double Money;
	public double getMoney() {
		return Money;
	}
	public void setMoney(double money) {
		Money = money;
	}
	private int RewardId;
	private int Type;
	private String RewardType;
	public int getRewardId() {
		return RewardId;
	}
	public void setRewardId(int rewardId) {
		this.RewardId = rewardId;
	}
	public int getType() {
		return Type;
	}
	public String getRewardType() {
		return RewardType;
	}
	public void setRewardType(String rewardType) {
		RewardType = rewardType;
	}
	public void setType(int type) {
		this.Type = type;
	}
	public String getCreateTime() {
		return CreateTime;
	}
	public void setCreateTime(String createTime) {
		this.CreateTime = createTime;
	}
	private String CreateTime;
}

/*
 * Holds one user record with a before value, an increment and a new value, two timestamps, several
 * descriptions, and trade details such as amount, payment method and withdraw method. Each private
 * field carries a @JSONField whose name equals the field name, and fastjson reads and writes under
 * that key, so changing a name attribute changes the JSON key. The accessors only store and return
 * values, with no validation or conversion.
 */
package com.calvenor.merchant.function.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * Also Serializable; no field is transient, so Java serialization carries every field.
 */
public class TradeRecodeInfo implements Serializable
{

	// 用户画像记录Id
	@JSONField (name = "id")
	private int						id;

	// 用户Id
	@JSONField (name = "uid")
	private int						uid;

	// 变更行为描述
	@JSONField (name = "actionDesc")
	private String					actionDesc;

	// 内部行为描述类型
	@JSONField (name = "actionType")
	private int						actionType;

	// 用户对外行为描述
	@JSONField (name = "actionTitle")
	private String					actionTitle;

	// 导致变更行为的记录Id
	@JSONField (name = "referenceId")
	private String					referenceId;

	// 变更记录时间
	@JSONField (name = "createdAt")
	private long					createdAt;

	// 记录更新时间
	@JSONField (name = "updatedAt")
	private long					updatedAt;

	// 变更时的权值增量
	@JSONField (name = "valueIncrement")
	private double					valueIncrement;

	// 用户变更后的最新权值
	@JSONField (name = "newValue")
	private double					newValue;

	// 变更行为对应icon下载链接
	@JSONField (name = "actionIcon")
	private String					actionIcon;

	// 用户不可见的变更描述
	@JSONField (name = "memo")
	private String					memo;

	// 用户看到的头部描述
	@JSONField (name = "userNote")
	private String					userNote;

	// 变更前数值
	@JSONField (name = "beforeValue")
	private double					beforeValue;

	// 记录Id
	@JSONField (name = "orderNo")
	private String					orderNo;
	
	// 用户手机号
	@JSONField (name = "userTelephone")
	private String	userTelephone;
	
	// 用户昵称
	@JSONField (name = "userNickName")
	private String				userNickName;
	
	//支付方式
	@JSONField (name = "paymentMethod")
	private String paymentMethod;
	
	//交易金额
	@JSONField (name = "amount")
	private float amount;
	
	/**
	 * Free text whose allowed values are neither listed nor checked in this class.
	 */
	@JSONField (name = "withdrawMethod")
	private String					withdrawMethod;
	
	/**
	 * An int, so when parsed JSON has no billStatus key it stays 0, and 0 cannot be told apart
	 * from an absent value.
	 */
	@JSONField (name = "billStatus")
	private int					billStatus;

	public String getUserTelephone() {
		return userTelephone;
	}

	public void setUserTelephone(String userTelephone) {
		this.userTelephone = userTelephone;
	}

	public String getUserNickName() {
		return userNickName;
	}

	public void setUserNickName(String userNickName) {
		this.userNickName = userNickName;
	}
	
	
	public String getPaymentMethod() {
		return paymentMethod;
	}

	public void setPaymentMethod(String paymentMethod) {
		this.paymentMethod = paymentMethod;
	}

	/**
	 * amount is a float while the value fields are double, so it keeps about seven significant
	 * digits: 12345.67 is stored as 12345.669921875 and shows that way when widened to double.
	 */
	public float getAmount() {
		return amount;
	}

	public void setAmount(float amount) {
		this.amount = amount;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public String getActionDesc() {
		return actionDesc;
	}

	public void setActionDesc(String actionDesc) {
		this.actionDesc = actionDesc;
	}

	public int getActionType() {
		return actionType;
	}

	public void setActionType(int actionType) {
		this.actionType = actionType;
	}

	public String getActionTitle() {
		return actionTitle;
	}

	public void setActionTitle(String actionTitle) {
		this.actionTitle = actionTitle;
	}

	public String getReferenceId() {
		return referenceId;
	}

	public void setReferenceId(String referenceId) {
		this.referenceId = referenceId;
	}

	public double getValueIncrement() {
		return valueIncrement;
	}

	public void setValueIncrement(double valueIncrement) {
		this.valueIncrement = valueIncrement;
	}

	public double getNewValue() {
		return newValue;
	}

	public void setNewValue(double newValue) {
		this.newValue = newValue;
	}

	public String getUserNote() {
		return userNote;
	}

	public void setUserNote(String userNote) {
		this.userNote = userNote;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	/**
	 * createdAt and updatedAt are raw long values with no conversion here, and this class fixes no
	 * unit for them.
	 */
	public long getCreatedAt() {
		return createdAt;
	}

	public void setCreatedAt(long createdAt) {
		this.createdAt = createdAt;
	}

	public long getUpdatedAt() {
		return updatedAt;
	}

	public void setUpdatedAt(long updatedAt) {
		this.updatedAt = updatedAt;
	}

	public String getActionIcon() {
		return actionIcon;
	}

	public void setActionIcon(String actionIcon) {
		this.actionIcon = actionIcon;
	}

	/**
	 * beforeValue, valueIncrement and newValue are set independently and nothing ties them
	 * together: 10.0, 2.5 and 99.0 are held without complaint.
	 */
	public double getBeforeValue() {
		return beforeValue;
	}

	public void setBeforeValue(double beforeValue) {
		this.beforeValue = beforeValue;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public String getWithdrawMethod() {
		return withdrawMethod;
	}

	public void setWithdrawMethod(String withdrawMethod) {
		this.withdrawMethod = withdrawMethod;
	}

	public int getBillStatus() {
		return billStatus;
	}

	public void setBillStatus(int billStatus) {
		this.billStatus = billStatus;
	}

	
}

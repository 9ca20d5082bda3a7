/*
 * Holds the outcome of a bank-card binding step: whether the real-name check and SMS sending
 * succeeded, which card operation is offered, the resulting card, the minimum withdrawal, and two
 * identity names.
 */
package com.calvenor.merchant.function.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class QyfBindCardStatus implements Serializable{
	/**
	 * A Boolean wrapper rather than a primitive, so it stays null when the key is missing.
	 * Unboxing that null into a boolean throws NullPointerException; the same holds for
	 * sendSmsCodeAlready.
	 */
	@JSONField(name = "realNameAuthAlready")
	private Boolean realNameAuthAlready; //实名认证是否成功 true , 成功, false: 失败
	@JSONField(name = "sendSmsCodeAlready")
	private Boolean sendSmsCodeAlready;  //是否发送短信验证码成功 true , 成功, false: 失败
	/**
	 * A primitive int, so an absent key yields 0, which falls under the not-operable case of the
	 * code list.
	 */
	@JSONField(name = "usableBankType")
	private int  usableBankType;         // 1,绑定类似 2 更换 其他,不可操作
	@JSONField(name = "qyfMerchantBankCard")
	private QyfMerchantBankCard qyfMerchantBankCard; //绑定或更换时， 成功时会返回这个字段 其他情况下不返回
	/**
	 * Defaults to 0.0 when the key is absent.
	 */
	@JSONField(name = "withdrawMinBalance")
	private double withdrawMinBalance;   //最小可提现金额
	@JSONField(name = "corporationName")
	private String corporationName;      //如果有值 法人姓名, 没有做判断
	@JSONField(name = "businessLicenceName")
	private String businessLicenceName;  //如果有值 执照姓名, 没有做判断
	

	public Boolean getSendSmsCodeAlready() {
		return sendSmsCodeAlready;
	}
	public void setSendSmsCodeAlready(Boolean sendSmsCodeAlready) {
		this.sendSmsCodeAlready = sendSmsCodeAlready;
	}
	public int getUsableBankType() {
		return usableBankType;
	}
	public void setUsableBankType(int usableBankType) {
		this.usableBankType = usableBankType;
	}
	public QyfMerchantBankCard getQyfMerchantBankCard() {
		return qyfMerchantBankCard;
	}
	public void setQyfMerchantBankCard(QyfMerchantBankCard qyfMerchantBankCard) {
		this.qyfMerchantBankCard = qyfMerchantBankCard;
	}
	public double getWithdrawMinBalance() {
		return withdrawMinBalance;
	}
	public void setWithdrawMinBalance(double withdrawMinBalance) {
		this.withdrawMinBalance = withdrawMinBalance;
	}
	public String getCorporationName() {
		return corporationName;
	}
	public void setCorporationName(String corporationName) {
		this.corporationName = corporationName;
	}
	public String getBusinessLicenceName() {
		return businessLicenceName;
	}
	public void setBusinessLicenceName(String businessLicenceName) {
		this.businessLicenceName = businessLicenceName;
	}
	/**
	 * Returns the wrapper as is, possibly null; see the field note on unboxing.
	 */
	public Boolean getRealNameAuthAlready() {
		return realNameAuthAlready;
	}
	public void setRealNameAuthAlready(Boolean realNameAuthAlready) {
		this.realNameAuthAlready = realNameAuthAlready;
	}
	
}

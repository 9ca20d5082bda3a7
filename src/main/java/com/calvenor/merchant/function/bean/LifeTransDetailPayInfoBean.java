/*
 * Holds one transaction's payment details read from JSON, with each field keyed by its JSONField
 * name; destory clears its strings once they are no longer needed.
 */
package com.calvenor.merchant.function.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 交易--详情获取Bean
 * 
 */
public class LifeTransDetailPayInfoBean implements Serializable {

	@JSONField(name = "orderNo")
	private String orderNo; // 订单号

	@JSONField(name = "tradeNo")
	private String tradeNo; // 交易号

	@JSONField(name = "tradeCategory")
	private String tradeCategory; // 交易类别

	@JSONField(name = "paymentMethod")
	private String paymentMethod; // 支付方式

	@JSONField(name = "paymentAt")
	private String paymentAt;// 支付时间
	
	/**
	 * amount is a double here, while the order beans in this package use float for money, so a
	 * value copied from here into them can lose precision.
	 */
	@JSONField(name = "amount")
	private double amount; // 金额
	
	/**
	 * statusRemark and remark are free text kept as received, and nothing here interprets them.
	 */
	@JSONField(name = "statusRemark")
	private String statusRemark; // 交易状态.
	
	@JSONField(name = "remark")
	private String remark; // 备注.

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public String getTradeNo() {
		return tradeNo;
	}

	public void setTradeNo(String tradeNo) {
		this.tradeNo = tradeNo;
	}

	public String getTradeCategory() {
		return tradeCategory;
	}

	public void setTradeCategory(String tradeCategory) {
		this.tradeCategory = tradeCategory;
	}

	public String getPaymentMethod() {
		return paymentMethod;
	}

	public void setPaymentMethod(String paymentMethod) {
		this.paymentMethod = paymentMethod;
	}

	public String getPaymentAt() {
		return paymentAt;
	}

	public void setPaymentAt(String paymentAt) {
		this.paymentAt = paymentAt;
	}

	public String getStatusRemark() {
		return statusRemark;
	}

	public void setStatusRemark(String statusRemark) {
		this.statusRemark = statusRemark;
	}

	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
	
	/**
	 * Nulls all seven String fields and leaves amount at its last value. After this call, every
	 * string getter returns null until a setter or a new parse fills it again.
	 */
	public void destory() {
		orderNo = null;
		tradeNo = null;
		tradeCategory = null;
		paymentMethod = null;
		paymentAt = null;
		statusRemark = null;
		remark = null;
	}
}

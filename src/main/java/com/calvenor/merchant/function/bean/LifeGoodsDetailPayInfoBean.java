/*
 * Holds order payment details read from JSON through fastjson, with each field's key fixed by its
 * JSONField name. Amounts and point values are float, the count is int, and times stay as strings.
 */
package com.calvenor.merchant.function.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 生活--商品详情获取订单信息Bean
 * 
 */
public class LifeGoodsDetailPayInfoBean implements Serializable{

	@JSONField(name = "orderNo")
	private String orderNo;

	@JSONField(name = "paymentMethod")
	private String paymentMethod; // 支付方式

	@JSONField(name = "paymentAt")
	private String paymentAt;// 支付时间
	
	/**
	 * paymentMethodStr is read from its own key, separate from paymentMethod, and nothing here
	 * derives one from the other.
	 */
	@JSONField(name = "paymentMethodStr")
	private String paymentMethodStr;

	@JSONField(name = "goodsNum")
	private int goodsNum; // 商品数量

	/**
	 * totalAmount, realAmount, amount and coupon are stored as received, and no method here
	 * computes one from another.
	 */
	@JSONField(name = "totalAmount")
	private float totalAmount; // 金额小计

	@JSONField(name = "realAmount")
	private float realAmount; // 实际付款

	@JSONField(name = "createAt")
	private String createAt;
	
	@JSONField(name = "amount")
	private float amount;
	
	@JSONField(name = "coupon")
	private float coupon;
	
	/**
	 * The JSON key consumptionPoints fills the field points, while the accessors are getPoints and
	 * setPoints. Keep the annotation: without it, the field and accessor names alone would map to
	 * the key points.
	 */
	@JSONField(name = "consumptionPoints")
	private float points;
	
	@JSONField(name = "virtualPoints")
	private float virtualPoints;
	
	/**
	 * Clears only orderNo, paymentMethod and paymentAt. paymentMethodStr, createAt and every
	 * numeric field keep their values, so an object reused after deinit still reports its old
	 * amounts.
	 */
	public void deinit(){
		orderNo = null;
		paymentMethod = null;
		paymentAt = null;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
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

	public int getGoodsNum() {
		return goodsNum;
	}

	public void setGoodsNum(int goodsNum) {
		this.goodsNum = goodsNum;
	}

	public float getTotalAmount() {
		return totalAmount;
	}

	public void setTotalAmount(float totalAmount) {
		this.totalAmount = totalAmount;
	}

	public float getRealAmount() {
		return realAmount;
	}

	public void setRealAmount(float realAmount) {
		this.realAmount = realAmount;
	}

	public String getCreateAt() {
		return createAt;
	}

	public void setCreateAt(String createAt) {
		this.createAt = createAt;
	}

	public float getAmount() {
		return amount;
	}

	public void setAmount(float amount) {
		this.amount = amount;
	}

	public float getCoupon() {
		return coupon;
	}

	public void setCoupon(float coupon) {
		this.coupon = coupon;
	}

	public float getPoints() {
		return points;
	}

	public void setPoints(float points) {
		this.points = points;
	}

	public String getPaymentMethodStr() {
		return paymentMethodStr;
	}

	public void setPaymentMethodStr(String paymentMethodStr) {
		this.paymentMethodStr = paymentMethodStr;
	}

	public float getVirtualPoints() {
		return virtualPoints;
	}

	public void setVirtualPoints(float virtualPoints) {
		this.virtualPoints = virtualPoints;
	}
}

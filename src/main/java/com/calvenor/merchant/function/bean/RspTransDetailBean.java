/*
 * Response for one transaction's detail: the list key maps to a single Bean object rather than a
 * collection, and info carries a TradeRecodeInfo. Bean holds amounts, fees, earnings before and
 * after, approval state, bank card data, payment info and order items; its destory method releases
 * the nested beans.
 */
package com.calvenor.merchant.function.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class RspTransDetailBean implements Serializable {

	/**
	 * Typed as the inner Bean, one object despite the key name.
	 */
	@JSONField(name = "list")
	private Bean list;

	@JSONField(name = "info")
	private TradeRecodeInfo info;

	public Bean getList() {
		return list;
	}

	public void setList(Bean list) {
		this.list = list;
	}

	public TradeRecodeInfo getInfo() {
		return info;
	}

	public void setInfo(TradeRecodeInfo info) {
		this.info = info;
	}

	/**
	 * A non-static inner class, so each instance is tied to an enclosing RspTransDetailBean and
	 * code outside must create it through an outer instance. Serializing a Bean also serializes
	 * that outer instance through the implicit reference.
	 */
	public class Bean implements Serializable {
		@JSONField(name = "id")
		private String id;

		@JSONField(name = "uid")
		private String uid;

		/**
		 * actionType and flowDirection are numeric codes whose values are not listed here; both
		 * default to 0 when absent.
		 */
		@JSONField(name = "actionType")
		private int actionType;

		@JSONField(name = "flowDirection")
		private int flowDirection;

		/**
		 * 交易金额
		 */
		@JSONField(name = "amount")
		private double amount;

		/**
		 * 提现手续费
		 */
		@JSONField(name = "withdrawRate")
		private double withdrawRate;

		/**
		 * 交易前现金收益
		 */
		@JSONField(name = "beforeCashEarnings")
		private double beforeCashEarnings;
		
		/**
		 * A separate double from withdrawRate; this class takes both straight from the JSON and
		 * derives neither from the other.
		 */
		@JSONField(name = "withdrawRateMoney")
		private double withdrawRateMoney;

		/**
		 * 审核状态 1:通过, 2:拒绝, 3:订单关闭
		 */
		@JSONField(name = "approveStatus")
		private int approveStatus;

		/**
		 * 交易后现金收益
		 */
		@JSONField(name = "newCashEarnings")
		private double newCashEarnings;



		@JSONField(name = "bankCardNo")
		private String bankCardNo;

		@JSONField(name = "bankIcon")
		private String bankIcon;

		@JSONField(name = "approveMemo")
		private String approveMemo;

		/**
		 * A long timestamp whose unit is not fixed here.
		 */
		@JSONField(name = "createdAt")
		private long createdAt;

		@JSONField(name = "bankUserName")
		private String bankUserName;

		@JSONField(name = "payInfo")
		private LifeTransDetailPayInfoBean payInfo;

		@JSONField(name = "storefrontName")
		private String storefrontName;

		@JSONField(name = "orderItems")
		private List<LifeTransOrderItemBean> orderItems;

		/**
		 * Calls destory on payInfo, then on each order item, before dropping the references, so
		 * the nested beans free their own state first. An absent payInfo or orderItems is skipped,
		 * while a null element in orderItems throws NullPointerException. Other fields keep their
		 * values.
		 */
		public void destory() {
			if (payInfo != null) {
				payInfo.destory();
				payInfo = null;
			}
			if (orderItems != null) {
				for (LifeTransOrderItemBean val : orderItems) {
					val.destory();
				}
				orderItems = null;
			}
		}

		public LifeTransDetailPayInfoBean getPayInfo() {

			return payInfo;
		}

		public void setPayInfo(LifeTransDetailPayInfoBean payInfo) {

			this.payInfo = payInfo;
		}

		public String getStorefrontName() {

			return storefrontName;
		}

		public void setStorefrontName(String storefrontName) {

			this.storefrontName = storefrontName;
		}

		public List<LifeTransOrderItemBean> getOrderItems() {

			return orderItems;
		}

		public void setOrderItems(List<LifeTransOrderItemBean> orderItems) {

			this.orderItems = orderItems;
		}

		public String getId() {

			return id;
		}

		public void setId(String id) {

			this.id = id;
		}

		public String getUid() {

			return uid;
		}

		public void setUid(String uid) {

			this.uid = uid;
		}

		public int getActionType() {

			return actionType;
		}

		public void setActionType(int actionType) {

			this.actionType = actionType;
		}

		public int getFlowDirection() {

			return flowDirection;
		}

		public void setFlowDirection(int flowDirection) {

			this.flowDirection = flowDirection;
		}

		public double getAmount() {

			return amount;
		}

		public void setAmount(double amount) {

			this.amount = amount;
		}

		public double getWithdrawRate() {

			return withdrawRate;
		}

		public void setWithdrawRate(double withdrawRate) {

			this.withdrawRate = withdrawRate;
		}

		public double getBeforeCashEarnings() {

			return beforeCashEarnings;
		}

		public void setBeforeCashEarnings(double beforeCashEarnings) {

			this.beforeCashEarnings = beforeCashEarnings;
		}

		public double getWithdrawRateMoney() {

			return withdrawRateMoney;
		}

		public void setWithdrawRateMoney(double withdrawRateMoney) {

			this.withdrawRateMoney = withdrawRateMoney;
		}

		/**
		 * An absent approveStatus key gives 0, which is none of the documented codes 1, 2 or 3.
		 */
		public int getApproveStatus() {

			return approveStatus;
		}

		public void setApproveStatus(int approveStatus) {

			this.approveStatus = approveStatus;
		}

		public double getNewCashEarnings() {

			return newCashEarnings;
		}

		public void setNewCashEarnings(double newCashEarnings) {

			this.newCashEarnings = newCashEarnings;
		}

		public String getBankIcon() {

			return bankIcon;
		}

		public void setBankIcon(String bankIcon) {

			this.bankIcon = bankIcon;
		}

		public String getApproveMemo() {

			return approveMemo;
		}

		public void setApproveMemo(String approveMemo) {

			this.approveMemo = approveMemo;
		}

		public String getBankCardNo() {

			return bankCardNo;
		}

		public void setBankCardNo(String bankCardNo) {

			this.bankCardNo = bankCardNo;
		}

		public String getBankUserName() {

			return bankUserName;
		}

		public void setBankUserName(String bankUserName) {

			this.bankUserName = bankUserName;
		}

		public long getCreatedAt() {

			return createdAt;
		}

		public void setCreatedAt(long createdAt) {

			this.createdAt = createdAt;
		}
	}
}

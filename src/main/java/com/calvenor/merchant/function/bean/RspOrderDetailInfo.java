/*
 * Maps the bill detail answer: the outer class holds info, and the static nested InfoBean holds
 * the bill. Nothing here derives one amount from another; every cost, rate and status arrives from
 * the server as is.
 */
package com.calvenor.merchant.function.bean;

import java.io.Serializable;
import java.util.Date;

/**
 * Answer of the bill detail request, {"info": {...}}. Amounts are in cents; sattlementDiscount and
 * serviceFeeRate are fractions (0.85 is 85%).
 */
public class RspOrderDetailInfo implements Serializable {

	private InfoBean info;

	public InfoBean getInfo() {
		return info;
	}

	public void setInfo(InfoBean info) {
		this.info = info;
	}

	/**
	 * Static so fastjson can create it without an outer instance; it is Serializable like the
	 * outer class, so the whole answer can go into an Intent extra.
	 */
	public static class InfoBean implements Serializable {
		private String actionIcon;
		private String actionTitle;
		private String userNickName;
		private String userTelephone;
		/**
		 * Payment method as text, not a code.
		 */
		private String paymentMethod;
		/**
		 * Bill state code from the server; 0 when absent.
		 */
		private int billStatus;
		/**
		 * Order number kept as a String.
		 */
		private String orderNo;
		/**
		 * fastjson turns the JSON value into a Date; null when absent.
		 */
		private Date createdAt;
		/**
		 * A single String, not a list of goods items.
		 */
		private String goods;
		/**
		 * Paid amount in cents as a long: 12345 is 123.45.
		 */
		private long amount;
		/**
		 * Settlement amount in cents, the same unit as amount.
		 */
		private long sattlementCost;
		/**
		 * A fraction held as a double, unlike the long cent fields beside it.
		 */
		private double sattlementDiscount;
		/**
		 * Service fee in cents, kept apart from serviceFeeRate; the class does not check that the
		 * two agree.
		 */
		private long serviceFeeCost;
		private double serviceFeeRate;
		/**
		 * Withdrawal fee in cents.
		 */
		private long withdrawFeeCost;
		private String withdrawMethod;
		/**
		 * Text for a failed withdrawal; null when the answer has none.
		 */
		private String withDrawFailedReason;

		public String getActionIcon() {
			return actionIcon;
		}

		public void setActionIcon(String actionIcon) {
			this.actionIcon = actionIcon;
		}

		public String getActionTitle() {
			return actionTitle;
		}

		public void setActionTitle(String actionTitle) {
			this.actionTitle = actionTitle;
		}

		public String getUserNickName() {
			return userNickName;
		}

		public void setUserNickName(String userNickName) {
			this.userNickName = userNickName;
		}

		public String getUserTelephone() {
			return userTelephone;
		}

		public void setUserTelephone(String userTelephone) {
			this.userTelephone = userTelephone;
		}

		public String getPaymentMethod() {
			return paymentMethod;
		}

		public void setPaymentMethod(String paymentMethod) {
			this.paymentMethod = paymentMethod;
		}

		public int getBillStatus() {
			return billStatus;
		}

		public void setBillStatus(int billStatus) {
			this.billStatus = billStatus;
		}

		public String getOrderNo() {
			return orderNo;
		}

		public void setOrderNo(String orderNo) {
			this.orderNo = orderNo;
		}

		public Date getCreatedAt() {
			return createdAt;
		}

		public void setCreatedAt(Date createdAt) {
			this.createdAt = createdAt;
		}

		public String getGoods() {
			return goods;
		}

		public void setGoods(String goods) {
			this.goods = goods;
		}

		public long getAmount() {
			return amount;
		}

		public void setAmount(long amount) {
			this.amount = amount;
		}

		public long getSattlementCost() {
			return sattlementCost;
		}

		public void setSattlementCost(long sattlementCost) {
			this.sattlementCost = sattlementCost;
		}

		public double getSattlementDiscount() {
			return sattlementDiscount;
		}

		public void setSattlementDiscount(double sattlementDiscount) {
			this.sattlementDiscount = sattlementDiscount;
		}

		public long getServiceFeeCost() {
			return serviceFeeCost;
		}

		public void setServiceFeeCost(long serviceFeeCost) {
			this.serviceFeeCost = serviceFeeCost;
		}

		public double getServiceFeeRate() {
			return serviceFeeRate;
		}

		public void setServiceFeeRate(double serviceFeeRate) {
			this.serviceFeeRate = serviceFeeRate;
		}

		public long getWithdrawFeeCost() {
			return withdrawFeeCost;
		}

		public void setWithdrawFeeCost(long withdrawFeeCost) {
			this.withdrawFeeCost = withdrawFeeCost;
		}

		public String getWithdrawMethod() {
			return withdrawMethod;
		}

		public void setWithdrawMethod(String withdrawMethod) {
			this.withdrawMethod = withdrawMethod;
		}

		public String getWithDrawFailedReason() {
			return withDrawFailedReason;
		}

		public void setWithDrawFailedReason(String withDrawFailedReason) {
			this.withDrawFailedReason = withDrawFailedReason;
		}
	}
}

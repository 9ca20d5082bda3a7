/*
 * Holds the withdrawal card as fastjson maps it from the server; every code field is an int, and
 * every name or number is a String.
 */
package com.calvenor.merchant.function.bean;

import java.io.Serializable;

/**
 * The merchant's withdrawal card. status: 1 waiting for verification, 2 bound, 3 not reusable.
 * cardType: 0 the legal person's own card, 1 a corporate account. bankNo is the bank's code and
 * cardName the bank's name.
 */
public class QyfMerchantBankCard implements Serializable {

	/**
	 * Starts at 0 when absent, which is none of the three listed states.
	 */
	private int status;
	/**
	 * Defaults to 0, the legal person's own card, when the JSON lacks it.
	 */
	private int cardType;
	/**
	 * Kept as a String, so leading zeros and numbers longer than a long survive.
	 */
	private String cardNo;
	private String cardName;
	private String bankNo;
	private String custName;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getCardType() {
		return cardType;
	}

	public void setCardType(int cardType) {
		this.cardType = cardType;
	}

	public String getCardNo() {
		return cardNo;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	public String getCardName() {
		return cardName;
	}

	public void setCardName(String cardName) {
		this.cardName = cardName;
	}

	public String getBankNo() {
		return bankNo;
	}

	public void setBankNo(String bankNo) {
		this.bankNo = bankNo;
	}

	public String getCustName() {
		return custName;
	}

	public void setCustName(String custName) {
		this.custName = custName;
	}
}

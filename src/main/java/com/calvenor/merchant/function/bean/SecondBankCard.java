/*
 * Holds one lookup entry; cardType is a String, so compare it with "1".equals(cardType) rather
 * than ==, and a null cardType matches neither kind.
 */
package com.calvenor.merchant.function.bean;

import java.io.Serializable;

/**
 * One entry of the card-number lookup: cardType "1" is a debit card, "2" a credit card.
 */
public class SecondBankCard implements Serializable {

	private String cardType;
	private String bankName;

	public String getCardType() {
		return cardType;
	}

	public void setCardType(String cardType) {
		this.cardType = cardType;
	}

	public String getBankName() {
		return bankName;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}
}

/*
 * Wraps the redeem answer; info is a String id, and it is null when the answer lacks it.
 */
package com.calvenor.merchant.function.bean;

import java.io.Serializable;

/**
 * Answer to a redeemed order code: "info" is the id of the bill it settled, the one
 * TradeRecordDetailActivity opens.
 */
public class RspScanCodeBean implements Serializable {

	private String info;

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}
}

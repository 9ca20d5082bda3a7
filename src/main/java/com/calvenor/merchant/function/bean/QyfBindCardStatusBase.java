/*
 * Wraps the bind-card status payload under info so fastjson can map the answer; info is null when
 * the answer lacks it.
 */
package com.calvenor.merchant.function.bean;

import java.io.Serializable;

/**
 * Answer of the bind-card status request, {"info": {...}}. Passed between the card screens as the
 * "rspStorefrontAuthInfo" extra.
 */
public class QyfBindCardStatusBase implements Serializable {

	private QyfBindCardStatus info;

	public QyfBindCardStatus getInfo() {
		return info;
	}

	public void setInfo(QyfBindCardStatus info) {
		this.info = info;
	}
}

/*
 * Wraps the login answer so fastjson maps info into a UserInfo; info is null when absent.
 */
package com.calvenor.merchant.function.bean;

import java.io.Serializable;

/**
 * Login answer: the logged-in user under "info", as in RspUserInfo.
 */
public class RspLoginInfo implements Serializable {

	private UserInfo info;

	public UserInfo getInfo() {
		return info;
	}

	public void setInfo(UserInfo info) {
		this.info = info;
	}
}

/*
 * Pairs a UserInfo with tokenStatus, whose named values are TOKEN_AVAIL (1) and TOKEN_INAVAIL (0);
 * when never set, tokenStatus is 0 and so equals TOKEN_INAVAIL.
 */
package com.calvenor.merchant.function.bean;

import java.io.Serializable;

public class RspUserInfo implements Serializable {

	private int tokenStatus; 
	
	private UserInfo info;
	
	
	public final static int TOKEN_AVAIL	= 1;
	
	public final static int TOKEN_INAVAIL	= 0;


	public int getTokenStatus() {
		return tokenStatus;
	}

	public void setTokenStatus(int tokenStatus) {
		this.tokenStatus = tokenStatus;
	}

	public UserInfo getInfo() {
		return info;
	}

	public void setInfo(UserInfo info) {
		this.info = info;
	}

	
	
	
}

/*
 * Serializable event value recording whether the system logged out; the flag is fixed at
 * construction.
 */
package com.calvenor.merchant.function.bean;

import java.io.Serializable;

/**
 * 用以代表系统退出登录状态
 */
public class LifeEbLogout implements Serializable {
	private boolean mIsLogout;// 系统是否退出登录

	public LifeEbLogout(boolean isLogout) {
		this.mIsLogout = isLogout;
	}

	public boolean isLogout() {
		return mIsLogout;
	}

}

/*
 * Serializable event value recording whether a login succeeded; the flag is set once, in the
 * constructor.
 */
package com.calvenor.merchant.function.bean;

import java.io.Serializable;

/**
 * 用以响应登录事件的bean
 */
public class LifeEbLogin implements Serializable {
	private boolean mIsLoginSuc;// 标识是否登录成功

	public LifeEbLogin(boolean isLoginSuc) {
		mIsLoginSuc = isLoginSuc;
	}

	public boolean isLoginSuc() {
		return mIsLoginSuc;
	}

}

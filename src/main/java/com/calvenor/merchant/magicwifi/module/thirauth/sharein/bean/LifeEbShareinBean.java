/*
 * Serializable holder for one share result. The constants 1, 2 and 3 name success, error and
 * cancel, but the constructor and setter store any int unchecked.
 */
package com.calvenor.merchant.magicwifi.module.thirauth.sharein.bean;

import java.io.Serializable;

/**
 * 分享结果事件
 */
public class LifeEbShareinBean implements Serializable {
	public static final int EVENT_RESULT_SUC = 1;
	public static final int EVENT_RESULT_ERR = 2;
	public static final int EVENT_RESULT_CANCEL = 3;
	private int resultType;

	public int getResultType() {
		return resultType;
	}

	public LifeEbShareinBean(int type) {
		this.resultType = type;
	}

	public void setResultType(int resultType) {
		this.resultType = resultType;
	}
}

/*
 * Serializable holder for an Alipay access-token answer: the outer object wraps one Info carrying
 * the user's openId and accessToken. Readers must go through getInfo, which stays null until
 * setInfo is called.
 */
package com.calvenor.merchant.magicwifi.module.thirauth.login.bean;

import java.io.Serializable;

/**
 * Answer of getAlipayAccessTokenByAuthCode: the Alipay user's openId and access token.
 */
public class RspAliyAccessTokenInfo implements Serializable {
	private Info info;

	public Info getInfo() {
		return info;
	}

	public void setInfo(Info info) {
		this.info = info;
	}

	public static class Info implements Serializable {
		private String openId;
		private String accessToken;

		public String getOpenId() {
			return openId;
		}

		public void setOpenId(String openId) {
			this.openId = openId;
		}

		public String getAccessToken() {
			return accessToken;
		}

		public void setAccessToken(String accessToken) {
			this.accessToken = accessToken;
		}
	}
}

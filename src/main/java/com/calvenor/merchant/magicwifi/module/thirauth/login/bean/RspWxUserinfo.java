/*
 * Serializable WeChat profile that fastjson fills from the userinfo JSON by matching keys to
 * setters, so openid, nickname and headimgurl must keep those exact names; keys with no matching
 * setter are not kept.
 */
package com.calvenor.merchant.magicwifi.module.thirauth.login.bean;

import java.io.Serializable;

/**
 * WeChat user profile (the sns/userinfo answer).
 */
public class RspWxUserinfo implements Serializable {
	private String openid;
	private String nickname;
	private String headimgurl;

	public String getOpenid() {
		return openid;
	}

	public void setOpenid(String openid) {
		this.openid = openid;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getHeadimgurl() {
		return headimgurl;
	}

	public void setHeadimgurl(String headimgurl) {
		this.headimgurl = headimgurl;
	}
}

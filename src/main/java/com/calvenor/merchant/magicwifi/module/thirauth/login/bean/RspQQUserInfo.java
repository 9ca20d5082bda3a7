/*
 * Serializable QQ profile that fastjson fills from the get_user_info response through these
 * setters, so the field names must match the response keys as they stand, figureurl_1 included.
 * The nested RspQQOpenid comes from the earlier login answer and is attached afterwards with
 * setRspQQOpenid; until then getRspQQOpenid returns null.
 */
package com.calvenor.merchant.magicwifi.module.thirauth.login.bean;

import java.io.Serializable;

/**
 * QQ user profile (get_user_info) with the openid of the QQ login that preceded it.
 */
public class RspQQUserInfo implements Serializable {
	private String nickname;
	private String figureurl;
	private String figureurl_1;
	private RspQQOpenid rspQQOpenid;

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getFigureurl() {
		return figureurl;
	}

	public void setFigureurl(String figureurl) {
		this.figureurl = figureurl;
	}

	public String getFigureurl_1() {
		return figureurl_1;
	}

	public void setFigureurl_1(String figureurl_1) {
		this.figureurl_1 = figureurl_1;
	}

	public RspQQOpenid getRspQQOpenid() {
		return rspQQOpenid;
	}

	public void setRspQQOpenid(RspQQOpenid rspQQOpenid) {
		this.rspQQOpenid = rspQQOpenid;
	}

	/**
	 * The QQ login answer.
	 */
	public static class RspQQOpenid implements Serializable {
		private String openid;

		public String getOpenid() {
			return openid;
		}

		public void setOpenid(String openid) {
			this.openid = openid;
		}
	}
}

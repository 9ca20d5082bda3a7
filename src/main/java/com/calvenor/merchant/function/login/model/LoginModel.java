package com.calvenor.merchant.function.login.model;

import android.app.Activity;
import android.content.Context;

import com.calvenor.merchant.function.bean.RspLoginInfo;
import com.calvenor.merchant.function.login.LoginCallback;

/**
 * 登录实体
 *
 */
public interface LoginModel {
	/**
	 * 通过微信登录
	 */
	void loginWithWx(Context context, LoginCallback<RspLoginInfo> callback);

	/**
	 * 通过QQ登录
	 */
	void loginWithQq(Activity activity, LoginCallback<RspLoginInfo> callback);

	/**
	 * 采用手机号/密码或者验证码登录
	 */
	void loginWithTelephone(Context context, String telephone, String password, int type,
			String nickName, String headImgUrl, LoginCallback<RspLoginInfo> callback);

	/**
	 * 注册后登录
	 */
	void registerAndLogin(Context context, String telephone, String password, String authCode,
			LoginCallback<RspLoginInfo> callback);

	/**
	 * 通过阿里账号登录
	 */
	void loginWithAliyun(Activity activity, LoginCallback<RspLoginInfo> callback);

}

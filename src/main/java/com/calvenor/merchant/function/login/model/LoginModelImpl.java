/*
 * Runs each login flow: third-party authorization through ThirdAuthManager for the QQ, Wx and Aliy
 * flows, or a phone login or registration over MerchantHttpApi. Third-party flows save the
 * returned profile through LoginManager, report status 2, and then call the server login. Every
 * server login goes to the shared telLoginCallback, which sets the logged-in flag, stores the
 * UserInfo, posts PendingStateBean and forwards the result. The entry points store their callback,
 * type and telephone in fields, and a pending response uses whatever the most recent call stored
 * there.
 */
package com.calvenor.merchant.function.login.model;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.dk.frame.dkhttp.HttpCallback;
import com.dk.frame.even.EventBusHelper;
import com.dk.frame.utils.LogUtils;
import com.calvenor.merchant.app.config.ContextHolder;
import com.calvenor.merchant.app.http.HttpErrorHandler;
import com.calvenor.merchant.app.http.MerchantHttpApi;
import com.calvenor.merchant.function.bean.RspLoginInfo;
import com.calvenor.merchant.function.bean.RspRegisterInfo;
import com.calvenor.merchant.function.login.LoginCallback;
import com.calvenor.merchant.function.login.LoginManager;
import com.calvenor.merchant.function.login.LoginTags;
import com.calvenor.merchant.function.login.bean.PendingStateBean;
import com.calvenor.merchant.magicwifi.module.thirauth.ThirAuthConstants;
import com.calvenor.merchant.magicwifi.module.thirauth.login.ThirdAuthManager;
import com.calvenor.merchant.magicwifi.module.thirauth.login.bean.RspAliyAccessTokenInfo;
import com.calvenor.merchant.magicwifi.module.thirauth.login.bean.RspQQUserInfo;
import com.calvenor.merchant.magicwifi.module.thirauth.login.bean.RspWxUserinfo;
import com.calvenor.merchant.magicwifi.module.thirauth.login.callback.LoginListener;

/**
 * 登录实体实现类
 * 
 */
public class LoginModelImpl implements LoginModel {

	/**
	 * Each login entry point overwrites these fields. telLoginCallback reads callback, loginType
	 * and telephone only when a response arrives, so a login started before that response replaces
	 * the callback the response reaches.
	 */
	private LoginCallback<RspLoginInfo> callback;
	private String nickname;
	private String avatarUrl;
	/**
	 * Set per flow: 1 for telephone, 2 for Wx and registerAndLogin, 3 for QQ, 5 for Aliy.
	 * telLoginCallback only checks for 1.
	 */
	private int loginType;
	private String telephone;

	/**
	 * 登录回调监听
	 */
	private HttpCallback<RspLoginInfo> telLoginCallback = new HttpCallback<RspLoginInfo>() {


		@Override
		public void onFinish() {

		}

		@Override
		public void onSuccess(int code, RspLoginInfo data) {
			LogUtils.logInfo(LoginTags.TAG,
					"LifeLoginModelImpl -> mTelLoginItfCb -> onSuccess : statusCode=" + code + " RspLoginInfo=" + data);

			// A response without data or info counts as a failure. onFail then gets
			// HttpErrorHandler.successCode as httpCode and the response code as retCode, with null
			// data and message.
			if (data == null || data.getInfo() == null) {

				if (callback != null) {
					callback.onFail(HttpErrorHandler.successCode, code, null, null);
				}
				LoginManager.getInstance().notifyLoginError();
			} else {
				// The flag and the profile are stored before callback.onSuccess, so during that
				// callback getUserState reports ONLINE whenever the stored profile has a token.
				LoginManager.getInstance().setLoggedIn(true);

				LoginManager.getInstance().setUserInfo(ContextHolder.getInstance().getContext(), data.getInfo());
				EventBusHelper.getInstance().post(new PendingStateBean(true));
				// Step 63 is tracked only for the telephone flow. registerAndLogin sets loginType
				// to 2, so its login does not track this step.
				if (loginType == 1) {
					trackStep(63, 0);
				}
				if (callback != null) {
					callback.onSuccess(data);
				}
				LoginManager.getInstance().notifyLoginSuccess();
			}
		}

		@Override
		public void onFailure(int httpCode, int retCode, RspLoginInfo data, String errMsg) {
			LogUtils.logInfo(LoginTags.TAG,
					"LifeLoginModelImpl -> mTelLoginItfCb -> onFail : httpCode=" + httpCode + " statusCode=" + retCode + " msg="
                            + errMsg);
			// On retCode 941103 the cached auth code for the stored telephone is dropped. In
			// third-party flows the field holds whatever an earlier phone flow left, and
			// removeAuthCode ignores a null or empty value.
			if (941103 == retCode) {
				LoginManager.getInstance().removeAuthCode(ContextHolder.getInstance().getContext(), telephone);
			}
			if (callback != null) {
				// The received data is not passed on; the callback gets null.
				callback.onFail(httpCode, retCode, null, errMsg);
			}
			LoginManager.getInstance().notifyLoginError();
		}

	};

	/*****************************************************************
	 * 获取QQ登录授权信息
	 *****************************************************************/
	@Override
	public void loginWithQq(final Activity activity, final LoginCallback<RspLoginInfo> callback) {
		LogUtils.logInfo(LoginTags.TAG, "LifeLoginModelImpl -> doQQLogin");
		this.callback = callback;
		// Field value 3 matches the type argument passed to login below.
		loginType = 3;
		LoginListener<RspQQUserInfo> qqAuthCb = new LoginListener<RspQQUserInfo>() {
			@Override
			public void onSuccess(RspQQUserInfo data) {

				LogUtils.logInfo(LoginTags.TAG,
						"LifeLoginModelImpl -> doQQLogin -> qqAuthCb -> onSuccess : reqQQUserInfo=" + data);
				// A null profile from authorization is reported as onError with RESULT_ERR rather
				// than onFail, because no server call was made.
				if (data == null) {
					if (callback != null) {
						callback.onError(ThirAuthConstants.RESULT_ERR, null);
					}
					LoginManager.getInstance().notifyLoginError();
				} else {
					// Saved to both caches before the server call, so the profile stays stored
					// even if the login fails.
					LoginManager.getInstance().saveQqUserinfo(activity, data);

					nickname = data.getNickname();
					avatarUrl = data.getFigureurl_1();
					if (callback != null) {
						// Status 2 is sent once authorization has succeeded, just before the
						// server login starts; the Wx and Aliy flows do the same.
						callback.onStatus(2);
					}
					trackStep(60, 0);
					// Logs in with the QQ openid as the account and type 3, with no password, and
					// 0 for the argument that loginWithTelephone fills from its caller. The QQ
					// nickname and the figureurl_1 avatar are sent as profile fields.
					MerchantHttpApi.getInstance().login(activity, data.getRspQQOpenid().getOpenid(), 3, null,
							0, data.getNickname(), data.getFigureurl_1(), telLoginCallback);
				}
			}

			@Override
			public void onCancel() {
				LogUtils.logInfo(LoginTags.TAG, "LifeLoginModelImpl -> doQQLogin -> qqAuthCb -> onCancel");
				trackStep(59, 0);
				if (callback != null) {
					callback.onCancel();
				}
				LoginManager.getInstance().notifyLoginError();
			}

			@Override
			public void onError(int errCode, String msg) {
				LogUtils.logInfo(LoginTags.TAG,
						"LifeLoginModelImpl -> doQQLogin -> qqAuthCb -> onError : errCode=" + errCode + " msg=" + msg);
				if (callback != null) {
					callback.onError(errCode, msg);
				}
				LoginManager.getInstance().notifyLoginError();
			}

			@Override
			public void onStatus(int statusCode) {
				LogUtils.logInfo(LoginTags.TAG,
						"LifeLoginModelImpl -> doQQLogin -> qqAuthCb -> onStatus : statusCode=" + statusCode);
				// Authorization progress is forwarded unchanged and does not end the flow or call
				// notifyLoginError.
				if (callback != null) {
					callback.onStatus(statusCode);
				}

			}
		};
		trackStep(58, 0);
		ThirdAuthManager.getInstance().authorizeQq(activity, qqAuthCb);
	}

	/*****************************************************************
	 * 获取微信授权信息
	 *****************************************************************/
	@Override
	public void loginWithWx(final Context context, final LoginCallback<RspLoginInfo> callback) {
		this.callback = callback;
		loginType = 2;
		LoginListener<RspWxUserinfo> wxAuthCb = new LoginListener<RspWxUserinfo>() {
			@Override
			public void onSuccess(RspWxUserinfo data) {
				// As in the QQ flow, a null profile becomes onError with RESULT_ERR.
				if (data == null) {
					if (callback != null) {
						callback.onError(ThirAuthConstants.RESULT_ERR, null);
					}
					LoginManager.getInstance().notifyLoginError();
				} else {

					LoginManager.getInstance().saveWxUserinfo(context, data);
					nickname = data.getNickname();
					avatarUrl = data.getHeadimgurl();
					if (callback != null) {
						callback.onStatus(2);
					}
					trackStep(54, 0);
					// Uses the Wx openid as the account with type 2 and no password, and sends
					// nickname and headimgurl as the profile fields.
					MerchantHttpApi.getInstance().login(context, data.getOpenid(), 2, null, 0,
							data.getNickname(), data.getHeadimgurl(), telLoginCallback);
				}
			}

			@Override
			public void onCancel() {
				if (callback != null) {
					callback.onCancel();
				}
				trackStep(53, 0);
				LoginManager.getInstance().notifyLoginError();
			}

			@Override
			public void onError(int errCode, String msg) {
				if (callback != null) {
					callback.onError(errCode, msg);
				}
				LoginManager.getInstance().notifyLoginError();
			}

			@Override
			public void onStatus(int statusCode) {
				if (callback != null) {
					callback.onStatus(statusCode);
				}
			}
		};
		LogUtils.logInfo(LoginTags.TAG, "LifeLoginModelImpl -> doWxLogin -> doWxLogin");
		trackStep(52, 0);
		// 调用微信登录
		ThirdAuthManager.getInstance().authorizeWx(context, wxAuthCb);
	}

	/*****************************************************************
	 * 阿里账号登录
	 *****************************************************************/

	@Override
	public void loginWithAliyun(final Activity activity, final LoginCallback<RspLoginInfo> callback) {
		this.callback = callback;
		loginType = 5;
		LoginListener<String> aliyAuthCb = new LoginListener<String>() {
			@Override
			public void onSuccess(String authCode) {
				// 根据授权码获取用户信息获取
				if (TextUtils.isEmpty(authCode)) {
					if (callback != null) {
						callback.onError(ThirAuthConstants.RESULT_ERR, null);
					}
					LoginManager.getInstance().notifyLoginError();
				} else {
					// A non-empty auth code is first exchanged for an access token, and only a
					// response that carries Info goes on to the login.
					MerchantHttpApi.getInstance().getAlipayAccessTokenByAuthCode(activity, authCode,
							new HttpCallback<RspAliyAccessTokenInfo>() {
								@Override
								public void onFinish() {

								}

								@Override
								public void onSuccess(int code, RspAliyAccessTokenInfo data) {
									// Missing data or Info is reported as an error rather than a
									// failure, matching the empty auth code case.
									if (data == null || data.getInfo() == null) {
										if (callback != null) {
											callback.onError(ThirAuthConstants.RESULT_ERR, null);
										}
										LoginManager.getInstance().notifyLoginError();
									} else {
										// Stores only the Info part, which getAliyUserinfo returns
										// later.
										LoginManager.getInstance().saveAliyUserinfo(activity, data);
										if (callback != null) {
											callback.onStatus(2);
										}
										// Unlike the QQ and Wx flows, this calls
										// loginWithAccessToken. It passes the Info openId as the
										// account, type 5, no password or profile fields, and the
										// access token.
										MerchantHttpApi.getInstance().loginWithAccessToken(activity, data.getInfo().getOpenId(),
												5, null, 0, null, null, data.getInfo().getAccessToken(), telLoginCallback);
									}
								}

								@Override
								public void onFailure(int httpCode, int retCode, RspAliyAccessTokenInfo data, String errMsg) {
									// A failed token exchange is reported like a failed login.
									if (callback != null) {
										callback.onFail(httpCode, retCode, null, errMsg);
									}
									LoginManager.getInstance().notifyLoginError();
								}
							});
				}
			}

			@Override
			public void onCancel() {
				if (callback != null) {
					callback.onCancel();
				}
				LoginManager.getInstance().notifyLoginError();
			}

			@Override
			public void onError(int errCode, String msg) {
				if (callback != null) {
					callback.onError(errCode, msg);
				}
				LoginManager.getInstance().notifyLoginError();
			}

			@Override
			public void onStatus(int statusCode) {
				if (callback != null) {
					callback.onStatus(statusCode);
				}
			}
		};
		// 阿里授权
		ThirdAuthManager.getInstance().authorizeAliy(activity, aliyAuthCb);
	}

	/*****************************************************************
	 * 采用手机号/密码或者验证码登录
	 *****************************************************************/
	@Override
	public void loginWithTelephone(final Context context, String telephone, String password, int loginType,
			String nickName, String headImgUrl, final LoginCallback<RspLoginInfo> callback) {
		this.callback = callback;
		// The field is set to 1 for this flow. The parameter of the same name shadows it and is
		// passed on as the fifth argument of login.
		this.loginType = 1;
		// Kept so that a 941103 response can remove this phone's cached auth code.
		this.telephone = telephone;
		trackStep(62, 0);
		MerchantHttpApi.getInstance().login(context, telephone, 1, password, loginType, nickName, headImgUrl, telLoginCallback);
	}

	/*****************************************************************
	 * 校验验证码登录
	 *****************************************************************/
	@Override
	public void registerAndLogin(final Context context, final String telephone, final String password,
			final String authCode, final LoginCallback<RspLoginInfo> callback) {
		this.callback = callback;
		this.telephone = telephone;
		this.loginType = 2;
		HttpCallback<RspRegisterInfo> regItfCb = new HttpCallback<RspRegisterInfo>() {

			@Override
			public void onFinish() {

			}

			@Override
			public void onSuccess(int code, RspRegisterInfo data) {
				// Tracked for every registration response that reaches onSuccess, whatever its
				// code.
				trackStep(65, 0);
				// Login proceeds only when code is 0 and data is present. Otherwise onFail
				// gets 200 and the received code.
				if (code == 0 && data != null) {
					if (callback != null) {
						callback.onStatus(2);
					}
					// The auth code is cached before the login call. If that login returns 941103,
					// telLoginCallback removes it again using the telephone stored above.
					LoginManager.getInstance().saveAuthCode(context, telephone, authCode);
					trackStep(62, 0);
					// Logs in to the new account through loginWithAccessToken with type 1, the
					// registration password and no token.
					MerchantHttpApi.getInstance().loginWithAccessToken(context, telephone, 1, password, 0, null, null, null,
							telLoginCallback);
				} else {
					if (callback != null) {
						callback.onFail(HttpErrorHandler.successCode, code, null, null);
					}
				}
			}

			@Override
			public void onFailure(int httpCode, int retCode, RspRegisterInfo data, String errMsg) {
				// Applies the same 941103 handling as telLoginCallback, here to the registration
				// response.
				if (941103 == retCode) {
					LoginManager.getInstance().removeAuthCode(context, telephone);
				}

				if (callback != null) {
					callback.onFail(httpCode, retCode, null, errMsg);
				}
			}
		};
		// Registration runs first, and the login starts only from regItfCb.onSuccess.
		trackStep(66, 0);
		MerchantHttpApi.getInstance().register(context, telephone, password, authCode, regItfCb);
	}

	public void trackStep(int stepId, int status) {

	}
}

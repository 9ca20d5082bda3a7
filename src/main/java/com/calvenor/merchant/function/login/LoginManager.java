/*
 * A process-wide singleton that holds the current user's profile and an in-memory logged-in flag,
 * and persists login-related values through DataCache. Most save methods write to two caches, the
 * one returned by get(context, true) and the default one. The third-party profile getters read the
 * first cache and copy any hit into the other. The profile is loaded lazily, and updates are
 * merged into one shared instance. clearUserInfo drops the profile together with the storefront
 * id, the telephone and a data file. The user state comes from two things: whether the stored
 * profile has a token, and the flag that the login flow sets on success.
 */
package com.calvenor.merchant.function.login;

import android.content.Context;
import android.text.TextUtils;

import com.dk.frame.cache.DataCache;
import com.dk.frame.utils.LogUtils;
import com.dk.frame.utils.StorageHelper;
import com.calvenor.merchant.app.config.LogConfig;
import com.calvenor.merchant.app.config.SwitchSettings;
import com.calvenor.merchant.function.bean.UserInfo;
import com.calvenor.merchant.function.bean.eUserStatus;
import com.calvenor.merchant.magicwifi.module.thirauth.login.bean.RspAliyAccessTokenInfo;
import com.calvenor.merchant.magicwifi.module.thirauth.login.bean.RspQQUserInfo;
import com.calvenor.merchant.magicwifi.module.thirauth.login.bean.RspWxUserinfo;

public class LoginManager {

	/**
	 * Prefix for per-phone auth code keys: saving a code for telephone "123" uses the key
	 * "AUTH_CODE_123" in both caches.
	 */
	private final String authCodePrefix = "AUTH_CODE_";
	private final String qqUserInfoKey = "KEY_QQ_USERINFO";
	private final String wxUserInfoKey = "KEY_WX_USERINFO";
	private final String weiboUserInfoKey = "KEY_WEIBO_USERINFO";
	private final String aliyUserInfoKey = "KEY_ALIY_USERINFO";
	/**
	 * The single shared instance, created on the first getInstance call.
	 */
	private static LoginManager instance;
	/**
	 * Held only in memory and never written to DataCache here. A new instance therefore starts
	 * with false, and getUserState reports OFFLINE for a stored token until setLoggedIn(true) is
	 * called.
	 */
	private boolean loggedIn;
	/**
	 * Lazily loaded copy of the stored profile. clearUserInfo sets it to null so that the next
	 * getUserInfo reloads it from the cache.
	 */
	private UserInfo userInfo;

	/**
	 * These keys are written to both caches by saveStorefrontId and saveTelephone.
	 */
	private final String storefrontIdKey = "STOREFRONT_ID";
	private final String telephoneIdKey = "TELEPHONE_ID";


	/**
	 * Synchronized so that concurrent first calls create only one instance.
	 */
	public synchronized static LoginManager getInstance() {
		if (instance == null) {
			instance = new LoginManager();
		}
		return instance;
	}

	/**
	 * Returns the in-memory profile if there is one, else the profile stored under KEY_USERINFO,
	 * else a new empty UserInfo. The result is kept in the field, so later callers share and
	 * mutate the same object.
	 */
	public UserInfo getUserInfo(Context context) {
		if (userInfo != null) {
			return userInfo;
		}
		userInfo = (UserInfo) DataCache.get(context).getAsObject("KEY_USERINFO");
		if (userInfo == null) {
			userInfo = new UserInfo();
		}
		return userInfo;
	}

	public void setUserInfo(Context context, UserInfo userInfo) {
		LogUtils.logInfo(LogConfig.LOG_TAG, "LifeUserManager -> setUserInfo : userInfo=" + userInfo);
		// A null profile is logged and ignored, leaving both memory and the cache unchanged.
		if (userInfo == null) return;

		// Copies into the held instance instead of replacing it, so objects returned by earlier
		// getUserInfo calls see the new values. getUserInfo first loads the stored profile if none
		// is held.
		getUserInfo(context).copy(userInfo);
		SwitchSettings.getInstance().saveUserHeadPath(context, userInfo.getFaceUri());
		// Persists the held instance (this.userInfo), not the argument.
		DataCache.get(context).put("KEY_USERINFO", this.userInfo);
	}

	public void clearUserInfo(Context context) {
		LogUtils.logInfo(LogConfig.LOG_TAG, "LifeUserManager -> clearUserInfo");

		// With the field cleared and KEY_USERINFO removed below, the next getUserInfo finds
		// nothing and returns a fresh empty UserInfo.
		userInfo = null;
		setLoggedIn(false);
		deleteTelephone(context);
		DataCache.get(context).remove("KEY_USERINFO");
		DataCache.get(context).remove(storefrontIdKey);
		// Removed from both caches, because saveStorefrontId writes to both.
		DataCache.get(context, true).remove(storefrontIdKey);
		DataCache.get(context).remove(telephoneIdKey);
		StorageHelper.getInstance().deleteFile(context, "mw/data.mw");
	}

	/**
	 * Example: a token of "abc" with loggedIn false gives OFFLINE, and with loggedIn true gives
	 * ONLINE. An empty or null token gives NOLOGIN whatever the flag says.
	 */
	public eUserStatus getUserState(Context context) {
		LogUtils.logInfo(LogConfig.LOG_TAG, "LifeUserManager -> getUserState");

		UserInfo userInfo = getUserInfo(context);
		if (userInfo == null || TextUtils.isEmpty(userInfo.getToken())) {
			return eUserStatus.NOLOGIN;
		} else {
			if (!isLoggedIn()) {
				return eUserStatus.OFFLINE;
			} else {
				return eUserStatus.ONLINE;
			}
		}
	}

	/**
	 * 保存验证码
	 * 
	 * @param telephone
	 * @param authCode
	 */
	public void saveAuthCode(Context context, String telephone, String authCode) {
		LogUtils.logInfo(LogConfig.LOG_TAG, "LifeUserManager -> saveAuthCode : tel=" + telephone);
		// Both values must be non-empty; otherwise nothing is stored.
		if (TextUtils.isEmpty(telephone) || TextUtils.isEmpty(authCode)) {
			return;
		}
		// Stored in both caches under AUTH_CODE_ plus the phone number, and removeAuthCode clears
		// both.
		DataCache.get(context, true).put(authCodePrefix + telephone, authCode);
		DataCache.get(context).put(authCodePrefix + telephone, authCode);
	}

	/**
	 * 保存门店ID
	 *
	 * @param storefrontId
	 */
	public void saveStorefrontId(Context context, String storefrontId) {
		LogUtils.logInfo(LogConfig.LOG_TAG, "LifeUserManager -> saveAuthCode : storefrontId=" + storefrontId);
		if (TextUtils.isEmpty(storefrontId)) {
			return;
		}
		DataCache.get(context, true).put(storefrontIdKey, storefrontId);
		DataCache.get(context).put(storefrontIdKey, storefrontId);
	}

	/**
	 * Reads only the cache returned by get(context, true).
	 */
	public String getStorefrontId(Context context) {
		return DataCache.get(context, true).getAsString(storefrontIdKey);
	}

	/**
	 * 保存手机号
	 *
	 * @param telephone
	 */
	public void saveTelephone(Context context, String telephone) {
		LogUtils.logInfo(LogConfig.LOG_TAG, "LifeUserManager -> saveAuthCode : storefrontId=" + telephone);
		if (TextUtils.isEmpty(telephone)) {
			return;
		}
		DataCache.get(context, true).put(telephoneIdKey, telephone);
		DataCache.get(context).put(telephoneIdKey, telephone);
	}

	/**
	 * Writes an empty string to the get(context, true) cache rather than removing the key. The
	 * default cache keeps its value here; clearUserInfo removes it from that cache after calling
	 * this.
	 */
	public void deleteTelephone(Context context) {
		LogUtils.logInfo(LogConfig.LOG_TAG, "LifeUserManager -> deleteTelephone");
		DataCache.get(context, true).put(telephoneIdKey, "");
	}

	/**
	 * 移除验证码
	 * 
	 * @param telephone
	 */
	public void removeAuthCode(Context context, String telephone) {
		LogUtils.logInfo(LogConfig.LOG_TAG, "LifeUserManager -> removeAuthCode : tel=" + telephone);
		if (TextUtils.isEmpty(telephone)) {
			return;
		}
		// Clears both caches to mirror saveAuthCode; an empty telephone leaves everything
		// untouched.
		DataCache.get(context, true).remove(authCodePrefix + telephone);
		DataCache.get(context).remove(authCodePrefix + telephone);
	}

	/**
	 * 保存微信授权信息
	 * 
	 * @param rspWxUserinfo
	 */
	public void saveWxUserinfo(Context context, RspWxUserinfo rspWxUserinfo) {
		LogUtils.logInfo(LogConfig.LOG_TAG, "LifeUserManager -> saveWxUserinfo");
		if (rspWxUserinfo == null) {
			return;
		}
		DataCache.get(context, true).put(wxUserInfoKey, rspWxUserinfo);
		DataCache.get(context).put(wxUserInfoKey, rspWxUserinfo);
	}

	/**
	 * 获取微信授权信息
	 * 
	 * @return
	 */
	public RspWxUserinfo getWxUserinfo(Context context) {
		// Reads the get(context, true) cache first and copies a hit into the default cache. On a
		// miss it tries the default cache and copies a hit back, so after any hit both caches hold
		// the value. Returns null when neither cache has it.
		LogUtils.logInfo(LogConfig.LOG_TAG, "LifeUserManager -> getWxUserinfo");
		RspWxUserinfo rspWxUserinfo = (RspWxUserinfo) DataCache.get(context, true).getAsObject(wxUserInfoKey);
		if (rspWxUserinfo != null) {
			DataCache.get(context).put(wxUserInfoKey, rspWxUserinfo);
			return rspWxUserinfo;
		} else {
			rspWxUserinfo = (RspWxUserinfo) DataCache.get(context).getAsObject(wxUserInfoKey);
			if (rspWxUserinfo != null) {
				DataCache.get(context, true).put(wxUserInfoKey, rspWxUserinfo);
				return rspWxUserinfo;
			} else {
				return null;
			}
		}
	}

	/**
	 * 保存qq授权信息
	 * 
	 * @param rspQQUserInfo
	 */
	public void saveQqUserinfo(Context context, RspQQUserInfo rspQQUserInfo) {
		LogUtils.logInfo(LogConfig.LOG_TAG, "LifeUserManager -> saveQQUserinfo");
		if (rspQQUserInfo == null) {
			return;
		}
		// Written to both caches, and getQqUserinfo reads them in the same order as getWxUserinfo.
		DataCache.get(context, true).put(qqUserInfoKey, rspQQUserInfo);
		DataCache.get(context).put(qqUserInfoKey, rspQQUserInfo);
	}

	/**
	 * 获取qq授权信息
	 * 
	 * @return
	 */
	public RspQQUserInfo getQqUserinfo(Context context) {
		// Uses the same two-cache lookup and copy-back as getWxUserinfo, for the QQ profile.
		LogUtils.logInfo(LogConfig.LOG_TAG, "LifeUserManager -> getQQUserinfo");
		RspQQUserInfo rspQQUserInfo = (RspQQUserInfo) DataCache.get(context, true).getAsObject(qqUserInfoKey);
		if (rspQQUserInfo != null) {
			DataCache.get(context).put(qqUserInfoKey, rspQQUserInfo);
			return rspQQUserInfo;
		} else {
			rspQQUserInfo = (RspQQUserInfo) DataCache.get(context).getAsObject(qqUserInfoKey);
			if (rspQQUserInfo != null) {
				DataCache.get(context, true).put(qqUserInfoKey, rspQQUserInfo);
				return rspQQUserInfo;
			} else {
				return null;
			}
		}
	}

	/**
	 * 保存阿里授权信息
	 * 
	 * @param rsp
	 */
	public void saveAliyUserinfo(Context context, RspAliyAccessTokenInfo rsp) {
		LogUtils.logInfo(LogConfig.LOG_TAG, "LifeUserManager -> saveAliyUserinfo");
		// Requires a non-null info. Both caches get the Info object, which getAliyUserinfo reads.
		if (rsp == null || rsp.getInfo() == null) {
			return;
		}
		DataCache.get(context, true).put(aliyUserInfoKey, rsp.getInfo());
		DataCache.get(context).put(aliyUserInfoKey, rsp.getInfo());
	}

	/**
	 * 获取阿里授权信息
	 * 
	 * @return
	 */
	public RspAliyAccessTokenInfo.Info getAliyUserinfo(Context context) {
		// Uses the same lookup as getWxUserinfo. The stored value is the Info object saved by
		// saveAliyUserinfo, not the whole response.
		LogUtils.logInfo(LogConfig.LOG_TAG, "LifeUserManager -> getAliyUserinfo");
		RspAliyAccessTokenInfo.Info info = (RspAliyAccessTokenInfo.Info) DataCache.get(context, true).getAsObject(aliyUserInfoKey);
		if (info != null) {
			DataCache.get(context).put(aliyUserInfoKey, info);
			return info;
		} else {
			info = (RspAliyAccessTokenInfo.Info) DataCache.get(context).getAsObject(aliyUserInfoKey);
			if (info != null) {
				DataCache.get(context, true).put(aliyUserInfoKey, info);
				return info;
			} else {
				return null;
			}
		}
	}

	/**
	 * Only logs. The login model calls it after a successful server login.
	 */
	public void notifyLoginSuccess() {
		LogUtils.logInfo(LogConfig.LOG_TAG, "LifeUserManager -> ntfLoginSuc");
	}

	/**
	 * Only logs. The login model calls it on login failures, errors and cancels.
	 */
	public void notifyLoginError() {
		LogUtils.logInfo(LogConfig.LOG_TAG, "LifeUserManager -> ntfLoginErr");
	}


	/**
	 * Set to true by the login response handler on success, and to false by clearUserInfo.
	 */
	public  void setLoggedIn(boolean loggedIn) {
		this.loggedIn = loggedIn;
	}

	public  boolean isLoggedIn() {
		return loggedIn;
	}

	/**
	 * True for both OFFLINE and ONLINE, so a stored token counts as logged in even when the
	 * in-memory flag is false.
	 */
	public boolean isUserLoggedIn(Context context) {
		eUserStatus userState = LoginManager.getInstance().getUserState(context);
		return eUserStatus.NOLOGIN != userState;
	}
}

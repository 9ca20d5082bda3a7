/*
 * Gathers third-party sign-in constants. The RESULT codes are distinct negative values, so a
 * listener can switch on them. wxApiBaseUrl is static and not final, so it can be changed at run
 * time.
 */
package com.calvenor.merchant.magicwifi.module.thirauth;

/**
 * Third-party sign-in settings and result codes.
 */
public class ThirAuthConstants {
	/**
	 * Log tag for this module.
	 */
	public static final String TAG = "ThirAuth";

	/** Result codes handed to the listeners. */
	public static final int RESULT_SUC = -89999;
	public static final int RESULT_ERR = -89998;
	public static final int RESULT_PARSE_ERR = -89997;
	public static final int RESULT_CANCEL = -89996;
	/** Server code of a third-party login whose openid no account holds: bind it to a phone. */
	public static final int ERR_OPENID_NOT_BOUND = 1013;

	/** App keys of the open platforms (placeholders). */
	public static final String WX_APP_ID = "YOUR_WX_APP_ID";
	public static final String WX_APP_SECRET = "YOUR_WX_APP_SECRET";
	public static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
	public static final String ALIPAY_APP_ID = "YOUR_ALIPAY_APP_ID";

	/**
	 * Setting: base URL of WeChat's OAuth API (sns/oauth2/access_token, sns/userinfo). When null,
	 * the same server as AppConfig.baseUrl is used.
	 */
	public static String wxApiBaseUrl = null;
}

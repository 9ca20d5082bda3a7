/*
 * Runs WeChat, QQ and Alipay sign-in and reports each outcome to a LoginListener. WeChat is split
 * in two: authorizeWx stores the listener and sends the request through ThirAuthManager's shared
 * API, then onWxAuthResponse takes that listener back and, on a worker thread, trades the auth
 * code for a token and the token for the profile over HTTP. QQ chains login and get_user_info
 * through SDK listeners. Alipay runs AuthTask on a worker thread and parses its result string.
 * Worker results return through the main-looper handler.
 */
package com.calvenor.merchant.magicwifi.module.thirauth.login;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.AuthTask;
import com.calvenor.merchant.app.config.AppConfig;
import com.calvenor.merchant.magicwifi.module.thirauth.ThirAuthConstants;
import com.calvenor.merchant.magicwifi.module.thirauth.ThirAuthManager;
import com.calvenor.merchant.magicwifi.module.thirauth.login.bean.RspQQUserInfo;
import com.calvenor.merchant.magicwifi.module.thirauth.login.bean.RspWxUserinfo;
import com.calvenor.merchant.magicwifi.module.thirauth.login.callback.BaseUiListener;
import com.calvenor.merchant.magicwifi.module.thirauth.login.callback.LoginListener;
import com.dk.frame.utils.LogUtils;
import com.tencent.connect.UserInfo;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.tauth.Tencent;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * WeChat, QQ and Alipay sign-in. Results reach the listener on the main thread with the codes of
 * ThirAuthConstants. WeChat answers through WXEntryActivity (onWxAuthResponse), so its listener is
 * kept until then.
 */
public class ThirdAuthManager {
	private static ThirdAuthManager instance;
	/**
	 * Bound to the main looper, so every listener call posted through it runs on the UI thread
	 * whichever thread posts it.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	/** WeChat sign-in awaiting WeChat's answer. */
	private LoginListener<RspWxUserinfo> wxListener;

	public static synchronized ThirdAuthManager getInstance() {
		if (instance == null) {
			instance = new ThirdAuthManager();
		}
		return instance;
	}

	/*****************************************************************
	 * WeChat
	 *****************************************************************/
	public void authorizeWx(Context context, LoginListener<RspWxUserinfo> listener) {
		// Only one WeChat sign-in can wait at a time: a second call replaces the stored listener,
		// and the first listener is then never called.
		wxListener = listener;
		SendAuth.Req req = new SendAuth.Req();
		req.scope = "snsapi_userinfo";
		req.state = String.valueOf(System.currentTimeMillis());
		// The send result is only logged; when it is false no answer arrives and wxListener stays
		// set until the next onWxAuthResponse or authorizeWx.
		boolean sent = ThirAuthManager.getInstance().getEntryApi().sendReq(req);
		LogUtils.logInfo(ThirAuthConstants.TAG, "ThirdAuthManager -> authorizeWx : sent=" + sent);
	}

	/**
	 * WeChat's answer, from WXEntryActivity: on success the code is exchanged for the profile.
	 */
	public void onWxAuthResponse(int code, BaseResp resp) {
		LogUtils.logInfo(ThirAuthConstants.TAG, "ThirdAuthManager -> onWxAuthResponse : code=" + code);
		// The listener is taken and cleared before any branch runs, so a repeated or late answer
		// finds null and returns without calling anyone.
		final LoginListener<RspWxUserinfo> listener = wxListener;
		wxListener = null;
		if (listener == null) {
			return;
		}
		// Success needs both the success code and a SendAuth.Resp; a success code with any other
		// response type falls through to the error branch.
		if (code == ThirAuthConstants.RESULT_SUC && resp instanceof SendAuth.Resp) {
			final String authCode = ((SendAuth.Resp) resp).code;
			// The token and profile requests are blocking HTTP calls, so they run on a new thread
			// instead of the calling thread.
			new Thread(new Runnable() {
				@Override
				public void run() {
					fetchWxUserinfo(authCode, listener);
				}
			}).start();
		} else if (code == ThirAuthConstants.RESULT_CANCEL) {
			listener.onCancel();
		} else {
			// Every code other than success or cancel is reported as RESULT_ERR with the
			// response's errStr, which is null when resp is null.
			listener.onError(ThirAuthConstants.RESULT_ERR, resp == null ? null : resp.errStr);
		}
	}

	private void fetchWxUserinfo(String authCode, final LoginListener<RspWxUserinfo> listener) {
		// When set, wxApiBaseUrl replaces AppConfig.baseUrl as the host for both requests.
		String base = ThirAuthConstants.wxApiBaseUrl != null ? ThirAuthConstants.wxApiBaseUrl : AppConfig.baseUrl;
		try {
			// Step one trades the auth code for access_token and openid; only the code is
			// URL-encoded, and the constants are appended as they are.
			JSONObject token = getJson(base + "/sns/oauth2/access_token?appid=" + ThirAuthConstants.WX_APP_ID
					+ "&secret=" + ThirAuthConstants.WX_APP_SECRET + "&code=" + URLEncoder.encode(authCode, "UTF-8")
					+ "&grant_type=authorization_code");
			// An errcode key marks a failed exchange: its errmsg goes to onError on the main
			// thread, and the profile request is skipped.
			if (token.containsKey("errcode")) {
				postError(listener, ThirAuthConstants.RESULT_ERR, token.getString("errmsg"));
				return;
			}
			// Step two sends the token's access_token and openid; if either key is missing, encode
			// receives null and throws, and the catch reports RESULT_PARSE_ERR.
			JSONObject profile = getJson(base + "/sns/userinfo?access_token="
					+ URLEncoder.encode(token.getString("access_token"), "UTF-8")
					+ "&openid=" + URLEncoder.encode(token.getString("openid"), "UTF-8"));
			if (profile.containsKey("errcode")) {
				postError(listener, ThirAuthConstants.RESULT_ERR, profile.getString("errmsg"));
				return;
			}
			// fastjson maps the profile's keys onto RspWxUserinfo by name, so openid, nickname and
			// headimgurl carry over.
			final RspWxUserinfo userinfo = JSON.toJavaObject(profile, RspWxUserinfo.class);
			handler.post(new Runnable() {
				@Override
				public void run() {
					listener.onSuccess(userinfo);
				}
			});
		} catch (Exception e) {
			// Network, HTTP-status and JSON failures all end here and are reported as
			// RESULT_PARSE_ERR rather than RESULT_ERR.
			LogUtils.logInfo(ThirAuthConstants.TAG, "ThirdAuthManager -> fetchWxUserinfo : " + e);
			postError(listener, ThirAuthConstants.RESULT_PARSE_ERR, e.toString());
		}
	}

	/**
	 * Reads the whole body into memory and parses it as UTF-8 JSON; the connection is closed in
	 * finally whether parsing succeeds or throws.
	 */
	private static JSONObject getJson(String url) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			return JSON.parseObject(out.toString("UTF-8"));
		} finally {
			conn.disconnect();
		}
	}

	/*****************************************************************
	 * QQ: login gives the openid, then get_user_info the profile.
	 *****************************************************************/
	public void authorizeQq(final Activity activity, final LoginListener<RspQQUserInfo> listener) {
		// ThirAuthManager.init must have run first, or tencent is null here.
		final Tencent tencent = ThirAuthManager.getInstance().getTencent();
		// The login answer is parsed into RspQQOpenid, and only its success starts the profile
		// request, so each path ends in one listener call.
		tencent.login(activity, "all", new BaseUiListener<RspQQUserInfo.RspQQOpenid>() {
			@Override
			protected RspQQUserInfo.RspQQOpenid parseResponse(String response, boolean flag) {
				return JSON.parseObject(response, RspQQUserInfo.RspQQOpenid.class);
			}

			@Override
			public void onSuccess(final RspQQUserInfo.RspQQOpenid openid) {
				// The profile request uses the QQ token held by the same Tencent instance that
				// performed the login.
				new UserInfo(activity, tencent.getQQToken()).getUserInfo(new BaseUiListener<RspQQUserInfo>() {
					@Override
					protected RspQQUserInfo parseResponse(String response, boolean flag) {
						// The openid from the first step is attached here, so the listener
						// receives the profile and the openid in one object.
						RspQQUserInfo info = JSON.parseObject(response, RspQQUserInfo.class);
						info.setRspQQOpenid(openid);
						return info;
					}

					@Override
					public void onSuccess(RspQQUserInfo response) {
						listener.onSuccess(response);
					}

					@Override
					public void onFail(int errCode, String errorMessage) {
						listener.onError(errCode, errorMessage);
					}

					@Override
					public void onCancelMessage(String errorMessage) {
						listener.onCancel();
					}
				});
			}

			@Override
			public void onFail(int errCode, String errorMessage) {
				listener.onError(errCode, errorMessage);
			}

			@Override
			public void onCancelMessage(String errorMessage) {
				listener.onCancel();
			}
		});
	}

	/*****************************************************************
	 * Alipay: the login takes the auth code, the bindings take the Alipay user id.
	 *****************************************************************/
	/** Sign-in: answers the auth code, which the server exchanges. */
	public void authorizeAliy(Activity activity, LoginListener<String> listener) {
		// Both public entry points share one flow and differ only in which key of the parsed
		// result they hand to onSuccess.
		authAlipay(activity, "auth_code", listener);
	}

	/** Binding: answers the Alipay user id. */
	public void authAlipay(Activity activity, LoginListener<String> listener) {
		authAlipay(activity, "user_id", listener);
	}

	private void authAlipay(final Activity activity, final String resultKey, final LoginListener<String> listener) {
		// target_id is the current time in milliseconds, so each request carries a different
		// value.
		final String authInfo = "apiname=com.alipay.account.auth&app_id=" + ThirAuthConstants.ALIPAY_APP_ID
				+ "&method=alipay.open.auth.sdk.code.get&scope=kuaijie&target_id=" + System.currentTimeMillis();
		// authV2 blocks until the Alipay flow finishes, so it runs on its own thread and posts the
		// outcome back.
		new Thread(new Runnable() {
			@Override
			public void run() {
				Map<String, String> result = new AuthTask(activity).authV2(authInfo, true);
				final String status = result.get("resultStatus");
				final Map<String, String> fields = new HashMap<String, String>();
				// The result is a list of key=value pairs joined by &, with double quotes stripped
				// from each value; for example result_code="200"&user_id="x" gives result_code 200
				// and user_id x.
				if (!TextUtils.isEmpty(result.get("result"))) {
					for (String pair : result.get("result").split("&")) {
						int eq = pair.indexOf('=');
						// eq > 0 skips pieces with no '=' or with an empty key; only the first '='
						// splits, so a value may itself contain '='.
						if (eq > 0) {
							fields.put(pair.substring(0, eq), pair.substring(eq + 1).replace("\"", ""));
						}
					}
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						// Success needs resultStatus 9000 and result_code 200, and onSuccess may
						// still get null if resultKey is absent. Status 6001 is reported as a
						// cancel, and any other status, null included, goes to onError as the raw
						// status text.
						if ("9000".equals(status) && "200".equals(fields.get("result_code"))) {
							listener.onSuccess(fields.get(resultKey));
						} else if ("6001".equals(status)) {
							listener.onCancel();
						} else {
							listener.onError(ThirAuthConstants.RESULT_ERR, status);
						}
					}
				});
			}
		}).start();
	}

	/**
	 * Used from the WeChat worker thread so that error callbacks, like success, reach the listener
	 * on the main thread.
	 */
	private void postError(final LoginListener<?> listener, final int code, final String msg) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onError(code, msg);
			}
		});
	}
}

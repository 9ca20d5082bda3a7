/*
 * Adapts Tencent SDK login callbacks into typed subclass hooks. A completed response is turned
 * into text and passed to parseResponse. The result then goes to onSuccess, or to onFail with
 * RESULT_PARSE_ERR when parsing returns null or throws. SDK errors go to onFail with RESULT_ERR,
 * and cancellation goes to onCancelMessage. Every hook runs later through a lazily created
 * Handler, not inside the SDK callback itself.
 */
package com.calvenor.merchant.magicwifi.module.thirauth.login.callback;

import android.os.Handler;

import com.dk.frame.log.DebugLogger;
import com.dk.frame.utils.LogUtils;
import com.calvenor.merchant.magicwifi.module.thirauth.ThirAuthConstants;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

/**
 * 腾讯登录回调接口基类
 */
public abstract class BaseUiListener<JSON_TYPE> implements IUiListener {

	private Handler handler;

	@Override
	public void onComplete(Object response) {
		LogUtils.logInfo(ThirAuthConstants.TAG, "MWBaseUiListener -> onComplete");
		// A response that is not a JSONObject fails the cast and lands in the catch below, so it
		// also ends in onFail, carrying the exception text.
		try {
			// 将json转化成指定class
			final JSON_TYPE parsed = parseResponse(((JSONObject) response).toString(), false);
			if (parsed == null) {
				post(new Runnable() {
					public void run() {
						onFail(ThirAuthConstants.RESULT_PARSE_ERR, null);
					}
				});
				return;
			}
			DebugLogger.log(ThirAuthConstants.TAG, response.toString());
			post(new Runnable() {
				public void run() {
					onSuccess(parsed);
				}
			});
		} catch (final Throwable e) {
			LogUtils.logInfo(ThirAuthConstants.TAG, "MWBaseUiListener -> onComplete :  Throwable!! info="
					+ e.toString());
			post(new Runnable() {

				@Override
				public void run() {
					onFail(ThirAuthConstants.RESULT_PARSE_ERR, e.toString());
				}
			});
		}
	}

	@Override
	public void onError(UiError uiError) {
		// With errorCode 100, errorMessage "m" and errorDetail "d" this gives "100, msg:m,
		// detail:d".
		final String errorMessage = "" + uiError.errorCode + ", msg:" + uiError.errorMessage + ", detail:"
				+ uiError.errorDetail;
		LogUtils.logInfo(ThirAuthConstants.TAG, "MWBaseUiListener -> onError :" + errorMessage);
		post(new Runnable() {
			public void run() {
				onFail(ThirAuthConstants.RESULT_ERR, errorMessage);
			}
		});
	}

	@Override
	public void onCancel() {
		LogUtils.logInfo(ThirAuthConstants.TAG, "MWBaseUiListener -> onCancel");
		post(new Runnable() {
			public void run() {
				onCancelMessage(null);
			}
		});
	}

	private void post(Runnable runnable) {
		// new Handler() binds to the looper of whichever thread makes the first post, so every
		// later hook runs on that thread; a thread without a looper makes this throw.
		if (handler == null) {
			handler = new Handler();
		}
		handler.post(runnable);
	}

	protected abstract JSON_TYPE parseResponse(String response, boolean flag) throws Throwable;

	public abstract void onFail(int errCode, String errorMessage);

	public abstract void onSuccess(JSON_TYPE response);

	public abstract void onCancelMessage(String errorMessage);

}

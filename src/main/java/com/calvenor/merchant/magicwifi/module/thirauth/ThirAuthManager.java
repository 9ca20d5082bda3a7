/*
 * Holds one process-wide WeChat API object and one QQ Tencent instance, both built in init from
 * the application context so neither keeps an Activity alive. init must run before getEntryApi,
 * getPayApi or getTencent, which return null until then. The two WeChat getters hand out the very
 * same object.
 */
package com.calvenor.merchant.magicwifi.module.thirauth;

import android.content.Context;

import com.dk.frame.utils.LogUtils;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

/**
 * Registers the WeChat and QQ SDKs once (Application.onCreate) and holds their entry points.
 */
public class ThirAuthManager {
	private static ThirAuthManager instance;
	private IWXAPI wxApi;
	private Tencent tencent;
	/** A WeChat share was sent and its answer is awaited. */
	private boolean shareInPending;

	/**
	 * Lazily creates the single instance; synchronized so two threads arriving first at once
	 * cannot each build one.
	 */
	public static synchronized ThirAuthManager getInstance() {
		if (instance == null) {
			instance = new ThirAuthManager();
		}
		return instance;
	}

	public void init(Context context) {
		Context appContext = context.getApplicationContext();
		wxApi = WXAPIFactory.createWXAPI(appContext, ThirAuthConstants.WX_APP_ID, true);
		// The registration result is only logged; a false result does not stop init from going on
		// to create the QQ instance.
		boolean registered = wxApi.registerApp(ThirAuthConstants.WX_APP_ID);
		LogUtils.logInfo(ThirAuthConstants.TAG, "ThirAuthManager -> init : wx registered=" + registered);
		tencent = Tencent.createInstance(ThirAuthConstants.QQ_APP_ID, appContext);
	}

	/** WeChat API for sign-in and share answers. */
	public IWXAPI getEntryApi() {
		return wxApi;
	}

	/** WeChat API for pay answers (the same registered instance). */
	public IWXAPI getPayApi() {
		return wxApi;
	}

	public Tencent getTencent() {
		return tencent;
	}

	public boolean isShareInPending() {
		return shareInPending;
	}

	public void clearShareInPending() {
		shareInPending = false;
	}

	/** Drops any pending third-party state. */
	public void reset() {
		shareInPending = false;
	}
}

/*
 * Routes a WeChat pay result code to the single registered PayListener. The success and cancel
 * codes map to onSuccess and onCancel, and any other code maps to onError with RESULT_ERR and no
 * message. Each call first resets ThirAuthManager. Every callback is posted to the main looper, so
 * this method may be called from any thread.
 */
package com.calvenor.merchant.magicwifi.module.thirauth.pay;

import android.os.Handler;
import android.os.Looper;

import com.dk.frame.utils.LogUtils;
import com.calvenor.merchant.magicwifi.module.thirauth.ThirAuthConstants;
import com.calvenor.merchant.magicwifi.module.thirauth.ThirAuthManager;
import com.calvenor.merchant.magicwifi.module.thirauth.pay.callback.PayListener;
import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 * 微信支付回调
 */
public class ThirPayManager {
	private static ThirPayManager instance;
	private PayListener listener;
	private Handler handler;

	public static ThirPayManager getInstance() {
		if (instance == null) {
			instance = new ThirPayManager();
		}
		return instance;
	}

	/** The caller that gets the next pay results. */
	public void setListener(PayListener listener) {
		this.listener = listener;
	}

	public void onWxPayResponse(int retCode, BaseResp resp) {
		LogUtils.logInfo(ThirAuthConstants.TAG, "MWThirPayManager -> wxPayRsp : retcode=" + retCode);
		ThirAuthManager.getInstance().reset();
		switch (retCode) {
		case ThirAuthConstants.RESULT_SUC:
			post(new Runnable() {
				@Override
				public void run() {
					// The listener is read when the runnable runs, not when it was posted, so
					// replacing or clearing it in between changes who is told or drops the result.
					if (listener != null) {
						listener.onSuccess();
					}
				}
			});
			break;
		case ThirAuthConstants.RESULT_CANCEL:
			post(new Runnable() {
				@Override
				public void run() {
					if (listener != null) {
						listener.onCancel();
					}
				}
			});
			break;
		default:
			post(new Runnable() {
				@Override
				public void run() {
					if (listener != null) {
						listener.onError(ThirAuthConstants.RESULT_ERR, null);
					}
				}
			});
			break;
		}
	}

	/**
	 * 在主线程执行
	 */
	private void post(Runnable runnable) {
		if (handler == null) {
			handler = new Handler(Looper.getMainLooper());
		}
		handler.post(runnable);
	}
}

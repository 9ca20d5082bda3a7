/*
 * Shows a centered toast with a custom layout, posting the work to the main thread so callers on
 * any thread can use it.
 */
package com.dk.frame.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.dk.frame.R;

/**
 * 全局提示
 * 
 */
public class ToastUtils {

	private static boolean showing = false;
	private static Toast toast;
	/**
	 * Bound to the main looper, so each posted Runnable runs on the UI thread.
	 */
	private static Handler mainHandler = new Handler(Looper.getMainLooper());

	public static void show(final Context context, final CharSequence text) {
		show(context, text, Toast.LENGTH_SHORT);
	}

	public static void show(final Context context, final CharSequence text,
			final int duration) {
		// Null or empty text shows nothing.
		if (TextUtils.isEmpty(text)) {
			return;
		}
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				// One Toast is kept and reused, created with the context of the first call; each
				// later call replaces its view and duration.
				if (toast == null) {
					toast = new Toast(context);
					toast.setGravity(Gravity.CENTER, 0, 0);
				}
				// 加载自定义布局
				View layout = LayoutInflater.from(context).inflate(
						R.layout.dk_frame_cus_toast_ly, null);
				// 从Layout中找到该控件

				TextView tv = (TextView) layout.findViewById(R.id.cus_toast_text);
				// Plain Strings are parsed as HTML, so tags such as <b> render; other
				// CharSequences, such as Spanned, keep their own styling.
				if (text instanceof String) {
					tv.setText(Html.fromHtml((String) text));
				} else {
					tv.setText(text);
				}

				toast.setView(layout);
				toast.setDuration(duration);
				toast.show();
			}
		});

	}
}

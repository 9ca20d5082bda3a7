/*
 * Starts an activity inside this app, named by its class, optionally passing extras.
 */
package com.dk.frame.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class IntentUtils {

	public static void startActivity(Context context, String packageName) {
		startActivity(context, packageName, null);
	}

	public static void startActivity(Context context, String packageName,
			Bundle bundle) {
		Intent intent = new Intent();
		// The second argument is used as the component's class name and paired with the app's own
		// package name.
		intent.setComponent(new ComponentName(context.getApplicationContext()
				.getPackageName(), packageName));

		// A null bundle adds no extras.
		if (bundle != null)
			intent.putExtras(bundle);

		context.startActivity(intent);
	}
}

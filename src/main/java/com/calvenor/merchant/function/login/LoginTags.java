/*
 * Holds the log tag that the login model uses for its messages.
 */
package com.calvenor.merchant.function.login;

public class LoginTags {
	// Login
	public static String TAG = "dk_login";
}

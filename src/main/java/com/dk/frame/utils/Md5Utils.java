/*
 * Returns the MD5 digest of a string as 32 lowercase hex characters, or "" for null or empty
 * input.
 */
package com.dk.frame.utils;

import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {

	public static String md5(String text) {
		if(TextUtils.isEmpty(text))
			return "";
		
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			// The bytes are taken in the platform default charset.
			byte[] bytes = md5.digest(text.getBytes());
			StringBuilder md5value = new StringBuilder();
			for (byte b : bytes) {
				// Masking with 0xFF makes the byte non-negative, and a one-digit result is
				// zero-padded, so byte 0x0A becomes "0a" and not "a".
				String str = Integer.toHexString(b & 0xFF);
				if (str.length() == 1) {
					md5value.append("0");
				}
				md5value.append(str);
			}
			return md5value.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		
		return "";
	}
}

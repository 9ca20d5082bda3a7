/*
 * Hashes a string with MessageDigest MD5 and writes the 16 digest bytes as 32 lowercase hex
 * characters, two per byte, high nibble first.
 */
package com.dk.frame.utils;

import java.security.MessageDigest;

public class MD5 {

	/**
	 * 计算字符串的MD5值（小写十六进制）
	 */
	public static String performMD5(String str) {
		byte[] digest = null;
		// getBytes() uses the platform default charset, so non-ASCII input may hash differently on
		// other platforms.
		byte[] strTemp = str.getBytes();
		char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
				'a', 'b', 'c', 'd', 'e', 'f' };
		try {
			MessageDigest mdTemp = MessageDigest.getInstance("MD5");
			mdTemp.update(strTemp);

			digest = mdTemp.digest();
			int j = digest.length;
			char[] hexChars = new char[j * 2];
			int k = 0;
			for (int i = 0; i < j; i++) {
				byte b = digest[i];
				// The mask drops sign extension: byte -1 (0xff) gives "ff". A 16-byte digest
				// yields 32 characters.
				hexChars[(k++)] = hexDigits[(b >>> 4 & 0xF)];
				hexChars[(k++)] = hexDigits[(b & 0xF)];
			}
			return new String(hexChars);
		} catch (Exception e) {
			e.printStackTrace();
			// Null comes back only when the digest cannot be made. A null str fails earlier,
			// outside the try, with a NullPointerException.
			return null;
		}
	}

}

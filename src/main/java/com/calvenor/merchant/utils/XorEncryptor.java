/*
 * Encodes text in three passes. encrypt interleaves it with characters of a nonce string, and
 * xorWithKey XORs that with the hex digest of the key, cycling through the key. base64Encode then
 * Base64-encodes the result. md5Hex returns null if the digest cannot be made.
 */
package com.calvenor.merchant.utils;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

/**
 * 数据加密
 */
public class XorEncryptor {

	public static String encrypt(String text, String key) {
		String noncestr = "";
		String mixed = "";
		int index = 0;
		for (int i = 0; i < text.length(); i++) {
			if (index == noncestr.length()) {
				index = 0;
			}
			mixed += (char) noncestr.charAt(index);
			// Each input character yields two output characters: the nonce character, then the
			// input XORed with it. The mixed string is therefore twice the text's length.
			mixed += (char) ((int) text.charAt(i) ^ (int) noncestr.charAt(index));
			index++;
		}
		String encrypt = xorWithKey(mixed, key);
		return base64Encode(encrypt);

	}

	private static String xorWithKey(String data, String key) {
		String md5Key = md5Hex(key);
		String resault = "";
		int a = 0;
		for (int i = 0; i < data.length(); i++) {
			// Wraps the key index, so data longer than the hex key reuses the key from its start.
			if (a == md5Key.length()) {
				a = 0;
			}
			String text1 = (char) ((int) data.charAt(i) ^ (int) md5Key.charAt(a)) + "";
			resault += text1;
			a++;
		}

		return resault;
	}

	private static String base64Encode(String text) {
		byte[] encode = null;
		String encoded = null;
		try {
			encode = Base64.encode(text.getBytes(), Base64.DEFAULT);
			encoded = new String(encode, "");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return null;
		}
		return encoded;
	}

	private static final char[] TOHEX = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e',
			'f' };

	private static final String md5Hex(String newmsg) {
		String msg = newmsg;

		try {
			byte[] bytes = msg.getBytes();
			final MessageDigest messageDigest = MessageDigest.getInstance("");
			messageDigest.update(bytes);
			byte[] digest = messageDigest.digest();
			int i, j = 0;
			char buf[] = new char[digest.length * 2];
			for (i = 0; i < digest.length; i++) {
				byte byte0 = digest[i];
				// Byte 0xAB is -85 and sign-extends when shifted, but masking with 0xF keeps only
				// the nibble. (b >>> 4) & 0xF gives 0xA and b & 0xF gives 0xB, so the byte becomes
				// "ab".
				buf[j++] = TOHEX[byte0 >>> 4 & 0xF];
				buf[j++] = TOHEX[byte0 & 0xF];
			}

			msg = new String(buf);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

		return msg;

	}

}

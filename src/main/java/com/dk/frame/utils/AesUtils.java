/*
 * Encrypts a string with AES and returns the ciphertext as uppercase hexadecimal text. The static
 * encrypt creates an inner AesEncryptor, which turns both strings into UTF-8 bytes, gets the key
 * bytes from getKey, runs the cipher and hex-encodes the result.
 */
package com.dk.frame.utils;

import java.io.UnsupportedEncodingException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AesUtils {

	public static String encrypt(String json, String user_key){
		AesUtils out = new AesUtils();
		// AesEncryptor is a non-static inner class, so it can only be created through an AesUtils
		// instance, hence the throwaway outer object.
		AesEncryptor enc = out.new AesEncryptor();
		String pp = json;
		try {
			pp = enc.encrypt(user_key, json);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return pp;
	}
	
	class AesEncryptor{
		public String encrypt(String seed, String cleartext) throws Exception {
			byte[] rawKey = getKey(seed.getBytes("UTF-8"));
			byte[] result = aesEncrypt(rawKey, cleartext.getBytes("UTF-8"));
			return toHex(result);
		}

		private byte[] getKey(byte[] seed) throws Exception {
			// AES key (placeholder)
			return new byte[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
		}

		private byte[] aesEncrypt(byte[] key, byte[] clear) throws Exception {
			SecretKeySpec skeySpec = new SecretKeySpec(key, "AES");
			Cipher cipher = Cipher.getInstance("AES");
			cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
			return cipher.doFinal(clear);
		}

		public String toHex(byte[] buf) throws UnsupportedEncodingException {
			if (buf == null)
				return "";
			StringBuffer result = new StringBuffer(2 * buf.length);
			for (int i = 0; i < buf.length; i++) {
				appendHexByte(result, buf[i]);
			}
			return new String(result.toString().getBytes(), "UTF-8");
		}

		/**
		 * Each byte becomes two digits, high nibble first; masking with 0xF drops the
		 * sign-extended bits, so byte 0x3A gives "3A" and byte -1 gives "FF".
		 */
		private void appendHexByte(StringBuffer buf, byte b) {
			buf.append("0123456789ABCDEF".charAt(b >> 4 & 0xF)).append(
					"0123456789ABCDEF".charAt(b & 0xF));
		}
	}
}

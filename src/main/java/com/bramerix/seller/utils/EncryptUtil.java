/*
 * Static helpers that hash a string to lowercase hex MD5 and convert strings to and from Base64;
 * null or empty input gives null instead of a result.
 */
package com.bramerix.seller.utils;

import android.text.TextUtils;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class EncryptUtil {
	public static String md5(String s) {
		return digest(s, "md5");
	}

	private static String digest(String s, String keyName) {
		String result = null;
		// Null, empty or whitespace-only input returns null without hashing.
		if (s == null || "".equals(s.trim())) {
			return result;
		}

		// A blank algorithm name falls back to md5.
		keyName = (keyName == null || "".equals(keyName.trim())) ? "md5"
				: keyName;
		try {
			MessageDigest md = MessageDigest.getInstance(keyName);
			md.update(s.getBytes("UTF8"));
			result = toHexString(md.digest());
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return result;
	}

	private static String toHexString(byte[] bytes) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < bytes.length; i++) {
			// OR-ing with 0x100 forces three hex digits, so dropping the first one keeps a leading
			// zero: byte 0x0a becomes "10a", then "0a".
			sb.append(Integer.toHexString(0x100 | (bytes[i] & 0xff)).substring(
					1, 3));
		}
		return sb.toString();
	}

	public static String encodeBase64(String val) {
		String result = null;
		if (!TextUtils.isEmpty(val)) {
			// getBytes() here uses the platform default charset, while md5 hashes UTF8 bytes.
			byte[] bytes = val.getBytes();
			// DEFAULT wraps long output and ends it with a newline.
			result = Base64.encodeToString(bytes, Base64.DEFAULT);
		}
		return result;
	}

	public static String decodeBase64(String val) {
		String result = null;
		if (!TextUtils.isEmpty(val)) {
			byte[] bytes = Base64.decode(val, Base64.DEFAULT);
			result = new String(bytes);
		}
		return result;
	}
}

package com.mibetix.utils;

import java.security.MessageDigest;

public class MD5 {

	private static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

	// MD5 of the bytes as 32 lowercase hex digits; null if MD5 is unavailable.
	public static String getMessageDigest(byte[] buffer) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			return toHex(md.digest(buffer));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static String MD5Encode(String origin) {
		return MD5Encode(origin, null);
	}

	// The text's bytes in charset (the platform default when null or empty).
	public static String MD5Encode(String origin, String charset) {
		try {
			if (charset == null || charset.length() == 0) {
				return getMessageDigest(origin.getBytes());
			}
			return getMessageDigest(origin.getBytes(charset));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private static String toHex(byte[] bytes) {
		StringBuilder sb = new StringBuilder(bytes.length * 2);
		for (byte b : bytes) {
			sb.append(HEX_DIGITS[(b >>> 4) & 0x0F]).append(HEX_DIGITS[b & 0x0F]);
		}
		return sb.toString();
	}
}

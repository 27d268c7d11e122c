package com.mibetix.utils;

// RFC 2045 Base64 without line breaks; decode skips line breaks a pasted key may carry.
public class Base64 {

	public static String encode(byte[] data) {
		return java.util.Base64.getEncoder().encodeToString(data);
	}

	public static byte[] decode(String str) {
		return java.util.Base64.getMimeDecoder().decode(str);
	}
}

/*
 * Static helpers that sign request strings in four ways: HMAC-SHA1 as Base64, MD5 over sorted
 * query parameters plus a hashed key, SHA-1 as lowercase hex, and RSA with SHA-1 as Base64. All
 * text is encoded as UTF-8, and the package's Base64 and MD5 helpers do the encoding and hashing.
 * Errors are printed and turned into an empty string, or into null for RSA signing.
 */
package com.mibetix.utils;

import android.text.TextUtils;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class SignUtil {
	private static final String ALGORITHM = "RSA";
	private static final String SIGN_ALGORITHMS = "SHA1WithRSA";
	private static final String MAC_NAME = "HmacSHA1";
	private static final String TAG = "SignUtil";
	
	public static String getHmacSHA1Sign(String sign_str, String private_key) {
		try {
			// The key text's UTF-8 bytes are used directly as the HMAC key, and the 20-byte MAC is
			// returned Base64-encoded.
			byte[] keyBytes = private_key.getBytes(DEFAULT_CHARSET);
			SecretKeySpec signingkey = new SecretKeySpec(keyBytes, MAC_NAME);
			Mac mac = Mac.getInstance(MAC_NAME);
			mac.init(signingkey);

			byte[] rawHmac = mac.doFinal(sign_str.getBytes(DEFAULT_CHARSET));
			return Base64.encode(rawHmac);

		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (InvalidKeyException e) {
			e.printStackTrace();
		}
		return "";
	}
	
	public static String getMD5Sign(String signStr, String key)
	{
		// Each piece is split only at its first "=", so "a=b=c" maps a to "b=c". Pieces with no
		// "=" are logged and skipped, and empty values are dropped, so "a=1&b=&c" keeps only a. If
		// a key repeats, the later value wins.
		String[] paramStrs = signStr.split(SignUtil.QSTRING_SPLIT);
		Map<String, String> map = new HashMap<String, String>();
		for(String param  : paramStrs)
		{
			String[] kv = param.split(SignUtil.QSTRING_EQUAL, 2);
			if(kv.length!=2)
			{
				Log.w(TAG, param+ " should contains only one '='!!!");
			}
			if(kv.length>=2)
			{
				if(!TextUtils.isEmpty(kv[1])){
					map.put(kv[0], kv[1]);
				}
			}
		}
		return getMD5Sign(map, key);
	}

	public static String getMD5Sign(Map<String, String> parameters, String key)
	{
		List<String> list = new ArrayList<String>(parameters.keySet());
        // Keys are sorted so that the signature does not depend on the input order, e.g. {b=2,
        // a=1} always becomes "a=1&b=2".
        Collections.sort(list);
		StringBuilder sb = new StringBuilder();
		for(int i=0; i<list.size(); i ++)
		{
			String paramName = list.get(i);
			String paramValue = parameters.get(paramName);
			// The last pair gets no trailing "&"; the separator before the hashed key is appended
			// after the loop instead.
			if(i==list.size()-1)
			{
				sb.append(paramName).append(QSTRING_EQUAL).append(paramValue);
			}
			else
			{
				sb.append(paramName).append(QSTRING_EQUAL).append(paramValue).append(QSTRING_SPLIT);
			}
		}
		// The key is hashed first and then added, so the final input is, e.g., "a=1&b=2&" followed
		// by MD5(key). With an empty map the input is just "&" followed by MD5(key).
		sb.append(QSTRING_SPLIT).append(MD5.MD5Encode(key, DEFAULT_CHARSET));
		return MD5.MD5Encode(sb.toString(), DEFAULT_CHARSET);
	}

	public static String getSHA1Sign(String text){
		try
		{
			MessageDigest md = MessageDigest.getInstance("SHA1");
			byte[] digest = md.digest(text.getBytes(DEFAULT_CHARSET));
			StringBuffer buf = new StringBuffer();
			// two lowercase hex digits per byte, high nibble first
			for (int i = 0; i < digest.length; i++) {
				int half = (digest[i] >>> 4) & 0x0F;
				int two_half = 0;
				do {
					// Adding 0xa0 gives a value from 0xa0 to 0xaf, whose hex text always has two
					// digits, and substring(1) keeps the last one. For example, for byte 0x3c the
					// high nibble 3 gives "a3", so "3", and the low nibble c gives "ac", so "c".
					// The loop body runs exactly twice.
					buf.append(Integer.toHexString(half + 0xa0).substring(1));
					half = (digest[i]) & 0x0F;
				} while (two_half++ < 1);
			}
			return buf.toString();
		}
		catch(NoSuchAlgorithmException nnae){
			nnae.printStackTrace();
		}
		catch(UnsupportedEncodingException uee){
			uee.printStackTrace();
		}
		return "";
	}

	public static String sign(String content, String privateKey) {
		try {
			// privateKey must be Base64 text of a PKCS#8-encoded RSA key; any failure from
			// decoding to signing falls into the catch below.
			PKCS8EncodedKeySpec priPKCS8 = new PKCS8EncodedKeySpec(
					Base64.decode(privateKey));
			KeyFactory keyf = KeyFactory.getInstance(ALGORITHM);
			PrivateKey priKey = keyf.generatePrivate(priPKCS8);

			Signature signature = Signature
					.getInstance(SIGN_ALGORITHMS);

			signature.initSign(priKey);
			signature.update(content.getBytes(DEFAULT_CHARSET));

			byte[] signed = signature.sign();

			return Base64.encode(signed);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * These constants are shared by every method for text encoding and for building and splitting
	 * query strings.
	 */
	public static final String DEFAULT_CHARSET = "UTF-8";
	public static final String QSTRING_SPLIT = "&";
	public static final String QSTRING_EQUAL = "=";
}

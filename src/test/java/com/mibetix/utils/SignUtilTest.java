/*
 * Checks SignUtil's signatures against the JDK: SHA-1 and MD5 as lowercase hex, HMAC-SHA1 and
 * SHA1withRSA as Base64, all computed over UTF-8 bytes. hex() computes the expected digests.
 */
package com.mibetix.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.mibetix.JellyTestCase;

import org.junit.Test;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.Signature;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class SignUtilTest extends JellyTestCase {
	@Test
	public void digestSignsFollowTheirRules() throws Exception {
		// The non-ASCII character makes the UTF-8 encoding part of what is checked.
		assertEquals(hex("SHA-1", "sig=\u4e2d1"), SignUtil.getSHA1Sign("sig=\u4e2d1"));
		// values sorted by name, empty and value-less pairs left out, then "&" + MD5(key)
		assertEquals(hex("MD5", "a=1&b=\u4e2d&" + hex("MD5", "k")), SignUtil.getMD5Sign("b=\u4e2d&c=&a=1&d", "k"));
		Mac mac = Mac.getInstance("HmacSHA1");
		mac.init(new SecretKeySpec("k\u4e2d".getBytes("UTF-8"), "HmacSHA1"));
		// Key and message are both UTF-8, and the result is standard Base64 without line breaks.
		assertEquals(java.util.Base64.getEncoder().encodeToString(mac.doFinal("m\u4e2d".getBytes("UTF-8"))), SignUtil.getHmacSHA1Sign("m\u4e2d", "k\u4e2d"));
	}

	@Test
	public void rsaSignIsSha1WithRsaAndABadKeyGivesNull() throws Exception {
		KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
		gen.initialize(1024);
		KeyPair pair = gen.generateKeyPair();
		String content = "partner=\"1\"&subject=\"\u4e2d\"";
		// The private key is PKCS#8 DER in MIME Base64, which breaks lines every 76 characters, so
		// sign() must accept that form.
		String sign = SignUtil.sign(content, java.util.Base64.getMimeEncoder().encodeToString(pair.getPrivate().getEncoded()));
		Signature jdk = Signature.getInstance("SHA1withRSA");
		jdk.initSign(pair.getPrivate());
		jdk.update(content.getBytes("UTF-8"));
		// RSA PKCS#1 v1.5 signatures are deterministic, so the two signatures can be compared
		// directly.
		assertEquals(java.util.Base64.getEncoder().encodeToString(jdk.sign()), sign);

		// A malformed key, and a public key given in place of the private one, both give null
		// instead of an exception.
		assertNull(SignUtil.sign(content, "bm90IGEga2V5"));
		assertNull(SignUtil.sign(content, java.util.Base64.getEncoder().encodeToString(pair.getPublic().getEncoded())));
	}

	private static String hex(String algorithm, String text) throws Exception {
		byte[] digest = MessageDigest.getInstance(algorithm).digest(text.getBytes("UTF-8"));
		// BigInteger drops leading zero bytes, so the width of twice the digest length pads them
		// back: 32 hex digits for MD5, 40 for SHA-1.
		return String.format("%0" + digest.length * 2 + "x", new BigInteger(1, digest));
	}
}

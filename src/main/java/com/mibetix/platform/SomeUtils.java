package com.mibetix.platform;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Byte encodings of the report and gateway protocol: gzip, and the keyed transforms the server
 * undoes. en_deCode: byte i XOR KEY[i % KEY.length], its own inverse. en_deCodeV2 encode: c[i] =
 * rotl3(p[i] XOR KEY[i % KEY.length]) XOR c[i-1] (c[-1] = 0); decode runs the steps backwards.
 */
public class SomeUtils {

	private static final byte[] KEY = "c0c0s-gw#3.0.0".getBytes();

	public static byte[] compress(byte[] data) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		GZIPOutputStream gzip = new GZIPOutputStream(out);
		gzip.write(data);
		gzip.close();
		return out.toByteArray();
	}

	public static byte[] decompressv2(byte[] data) throws IOException {
		GZIPInputStream gzip = new GZIPInputStream(new ByteArrayInputStream(data));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = gzip.read(buffer)) >= 0) {
			out.write(buffer, 0, n);
		}
		gzip.close();
		return out.toByteArray();
	}

	public static byte[] en_deCode(byte[] data) {
		byte[] result = new byte[data.length];
		for (int i = 0; i < data.length; i++) {
			result[i] = (byte) (data[i] ^ KEY[i % KEY.length]);
		}
		return result;
	}

	public static byte[] en_deCodeV2(byte[] data, boolean encode) {
		byte[] result = new byte[data.length];
		int prev = 0;
		for (int i = 0; i < data.length; i++) {
			int b = data[i] & 0xFF;
			if (encode) {
				int x = (b ^ KEY[i % KEY.length]) & 0xFF;
				int c = (((x << 3) | (x >>> 5)) & 0xFF) ^ prev;
				result[i] = (byte) c;
				prev = c;
			} else {
				int x = b ^ prev;
				result[i] = (byte) ((((x >>> 3) | (x << 5)) & 0xFF) ^ KEY[i % KEY.length]);
				prev = b;
			}
		}
		return result;
	}
}

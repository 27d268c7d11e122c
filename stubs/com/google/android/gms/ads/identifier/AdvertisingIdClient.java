// Stand-in for Google Play services' advertising id client (not rebuilt): the device's advertising id, made once and kept.
package com.google.android.gms.ads.identifier;

import android.content.Context;

import java.io.IOException;
import java.util.UUID;

public class AdvertisingIdClient {
	private static String _id;

	public static class Info {
		private final String _advertisingId;

		Info(String advertisingId) {
			_advertisingId = advertisingId;
		}

		public String getId() {
			return _advertisingId;
		}
	}

	public static synchronized Info getAdvertisingIdInfo(Context context) throws IOException {
		if (_id == null) {
			_id = UUID.randomUUID().toString();
		}
		return new Info(_id);
	}
}

// Stand-in for the Kugou game SDK (com.kugou.game.sdk, not rebuilt; the first commit never names it; KugouManager calls it): init and teardown record.
package com.kugou.game.sdk;

import android.app.Activity;

import standin.StandIn;

public class KugouGameSdk {
	private static Activity activity;
	private static String appId;
	private static String appKey;

	public static void init(Activity activity, String appId, String appKey) {
		KugouGameSdk.activity = activity;
		KugouGameSdk.appId = appId;
		KugouGameSdk.appKey = appKey;
		StandIn.record("KugouGameSdk.init " + appId);
	}

	public static void release() {
		activity = null;
		StandIn.record("KugouGameSdk.release");
	}
}

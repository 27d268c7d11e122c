// Stand-in for the Samsung game pay SDK (com.samsung.gamesdk, not rebuilt; the first commit never names it; IAPSamsungWrapper calls it): init records; pay answers PAY_CANCEL unless StandIn.paid, with the caller's order.
package com.samsung.gamesdk;

import android.app.Activity;

import standin.StandIn;

public class SamsungGameSdk {
	public static final int PAY_SUCCESS = 0;
	public static final int PAY_CANCEL = 1;

	private static Activity activity;
	private static String appId;

	public static void init(Activity activity, String appId) {
		SamsungGameSdk.activity = activity;
		SamsungGameSdk.appId = appId;
		StandIn.record("SamsungGameSdk.init " + appId);
	}

	public static void pay(Activity activity, final String cpOrderId, String productName, int amount, final SamsungPayListener listener) {
		StandIn.later(new Runnable() {
			public void run() {
				listener.onPayResult(StandIn.paid ? PAY_SUCCESS : PAY_CANCEL, cpOrderId);
			}
		});
	}
}

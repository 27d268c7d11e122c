// Stand-in for the Lenovo game SDK (com.lenovo.gamesdk, not rebuilt; the first commit never names it; IAPLenovoWrapper calls it): init records; pay answers PAY_CANCEL unless StandIn.paid, with the caller's order.
package com.lenovo.gamesdk;

import android.app.Activity;

import standin.StandIn;

public class LenovoGameSdk {
	public static final int PAY_SUCCESS = 0;
	public static final int PAY_CANCEL = 1;

	private static Activity activity;
	private static String appId;

	public static void init(Activity activity, String appId) {
		LenovoGameSdk.activity = activity;
		LenovoGameSdk.appId = appId;
		StandIn.record("LenovoGameSdk.init " + appId);
	}

	public static void pay(Activity activity, final String cpOrderId, String productName, int amount, String notifyUrl, final LenovoPayListener listener) {
		StandIn.later(new Runnable() {
			public void run() {
				listener.onPayResult(StandIn.paid ? PAY_SUCCESS : PAY_CANCEL, cpOrderId);
			}
		});
	}
}

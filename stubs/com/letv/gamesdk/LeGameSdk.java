// Stand-in for the LeTV game SDK (com.letv.gamesdk, not rebuilt; the first commit never names it; IAPLeTVWrapper calls it): init, lifecycle and the exit dialog record; pay answers PAY_CANCEL unless StandIn.paid, with the caller's order.
package com.letv.gamesdk;

import android.app.Activity;

import standin.StandIn;

public class LeGameSdk {
	public static final int PAY_SUCCESS = 0;
	public static final int PAY_CANCEL = 1;

	private static Activity activity;
	private static String appId;

	public static void init(Activity activity, String appId) {
		LeGameSdk.activity = activity;
		LeGameSdk.appId = appId;
		StandIn.record("LeGameSdk.init " + appId);
	}

	public static void onPause(Activity activity) {
		StandIn.record("LeGameSdk.onPause");
	}

	public static void onResume(Activity activity) {
		StandIn.record("LeGameSdk.onResume");
	}

	public static void pay(Activity activity, final String cpOrderId, String productName, int amount, String notifyUrl, final LePayListener listener) {
		StandIn.later(new Runnable() {
			public void run() {
				listener.onPayResult(StandIn.paid ? PAY_SUCCESS : PAY_CANCEL, cpOrderId);
			}
		});
	}

	public static void exit(Activity activity, final LeExitListener listener) {
		StandIn.record("LeGameSdk.exit");
		StandIn.exitDialog(activity, new Runnable() {
			public void run() {
				listener.onExit();
			}
		}, new Runnable() {
			public void run() {
				listener.onCancel();
			}
		});
	}
}

// Stand-in for the Xiaomi game-center SDK (com.xiaomi.gamecenter.sdk, not rebuilt; the first commit never names it; IAPMiWrapper calls it): init, the activity hook and the exit dialog record; pay answers PAY_CANCEL unless StandIn.paid, with the caller's order.
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.app.Application;

import standin.StandIn;

public class MiGameSdk {
	public static final int PAY_SUCCESS = 0;
	public static final int PAY_CANCEL = 1;

	private static Application app;
	private static String appId;
	private static String appKey;

	public static void init(Application app, String appId, String appKey) {
		MiGameSdk.app = app;
		MiGameSdk.appId = appId;
		MiGameSdk.appKey = appKey;
		StandIn.record("MiGameSdk.init " + appId);
	}

	public static void onCreate(Activity activity) {
		StandIn.record("MiGameSdk.onCreate");
	}

	public static void pay(Activity activity, final String cpOrderId, String productName, int amount, String cpUserInfo, final MiPayListener listener) {
		StandIn.later(new Runnable() {
			public void run() {
				listener.onPayResult(StandIn.paid ? PAY_SUCCESS : PAY_CANCEL, cpOrderId);
			}
		});
	}

	public static void exit(Activity activity, final MiExitListener listener) {
		StandIn.record("MiGameSdk.exit");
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

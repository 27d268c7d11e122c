// Stand-in for the Huawei game service SDK (com.huawei.gameservice.sdk, not rebuilt; the first commit never names it): init and the
// float-window lifecycle record, pay answers not paid (cancelled) unless StandIn.paid, later, with the request id it was given.
package com.huawei.gameservice.sdk;

import android.app.Activity;

import standin.StandIn;

public class GameServiceSDK {
	public static final int PAY_SUCCESS = 0;
	public static final int PAY_CANCEL = 1;

	public interface PayHandler {
		void onResult(int retCode, String requestId);
	}

	private static Activity activity;
	private static String appId;
	private static String cpId;

	public static void init(Activity activity, String appId, String cpId) {
		GameServiceSDK.activity = activity;
		GameServiceSDK.appId = appId;
		GameServiceSDK.cpId = cpId;
		StandIn.record("GameServiceSDK.init " + appId);
	}

	public static void showFloatWindow(Activity activity) {
		StandIn.record("GameServiceSDK.showFloatWindow");
	}

	public static void hideFloatWindow(Activity activity) {
		StandIn.record("GameServiceSDK.hideFloatWindow");
	}

	public static void destroy(Activity activity) {
		StandIn.record("GameServiceSDK.destroy");
	}

	public static void startPay(Activity activity, final String requestId, String productName, String productDesc,
			String amount, String notifyUrl, String extReserved, final PayHandler handler) {
		StandIn.later(new Runnable() {
			public void run() {
				handler.onResult(StandIn.paid ? PAY_SUCCESS : PAY_CANCEL, requestId);
			}
		});
	}
}

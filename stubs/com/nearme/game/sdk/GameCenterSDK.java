// Stand-in for the OPPO game-center SDK (com.nearme.game.sdk, not rebuilt): init, lifecycle, the game-centre jump and the exit dialog record; pay answers cancelled unless StandIn.paid, with the caller's order.
package com.nearme.game.sdk;

import android.app.Activity;
import android.content.Context;

import standin.StandIn;

public class GameCenterSDK {
	public static final int PAY_CANCEL = 1;

	private static String appSecret;
	private static Context context;

	public static void init(String appSecret, Context context) {
		GameCenterSDK.appSecret = appSecret;
		GameCenterSDK.context = context;
		StandIn.record("GameCenterSDK.init " + appSecret);
	}

	public static void onResume(Activity activity) {
		StandIn.record("GameCenterSDK.onResume");
	}

	public static void onPause() {
		StandIn.record("GameCenterSDK.onPause");
	}

	public static void launchGameCenter(Activity activity) {
		StandIn.record("GameCenterSDK.launchGameCenter");
	}

	public static void doPay(Activity activity, final PayInfo payInfo, final ApiCallback callback) {
		StandIn.later(new Runnable() {
			public void run() {
				if (StandIn.paid) {
					callback.onSuccess(payInfo.getOrder());
				} else {
					callback.onFailure(payInfo.getOrder(), PAY_CANCEL);
				}
			}
		});
	}

	public static void onExit(Activity activity, final GameExitCallback callback) {
		StandIn.record("GameCenterSDK.onExit");
		StandIn.exitDialog(activity, new Runnable() {
			public void run() {
				callback.exitGame();
			}
		}, null);
	}
}

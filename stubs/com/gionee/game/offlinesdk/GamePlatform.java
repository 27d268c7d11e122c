// Stand-in for the Gionee offline pay SDK (com.gionee.game.offlinesdk, not rebuilt): init, lifecycle and the exit dialog record; pay answers cancelled unless StandIn.paid, with the caller's order number.
package com.gionee.game.offlinesdk;

import android.app.Activity;
import android.content.Context;

import standin.StandIn;

public class GamePlatform {
	private static Context context;
	private static AppInfo appInfo;

	public static void init(Context context, AppInfo appInfo) {
		GamePlatform.context = context;
		GamePlatform.appInfo = appInfo;
		StandIn.record("GamePlatform.init " + appInfo.getApiKey() + " " + appInfo.getPayMode());
	}

	public static void onResume(Activity activity) {
		StandIn.record("GamePlatform.onResume");
	}

	public static void onStop(Activity activity) {
		StandIn.record("GamePlatform.onStop");
	}

	public static void pay(Activity activity, final String outOrderNo, String subject, String totalFee, final GamePayCallback callback) {
		StandIn.later(new Runnable() {
			public void run() {
				if (StandIn.paid) {
					callback.onPaySuccess(outOrderNo);
				} else {
					callback.onPayCancel(outOrderNo);
				}
			}
		});
	}

	public static void exit(Activity activity, final GameExitCallback callback) {
		StandIn.record("GamePlatform.exit");
		StandIn.exitDialog(activity, new Runnable() {
			public void run() {
				callback.onExit();
			}
		}, new Runnable() {
			public void run() {
				callback.onCancel();
			}
		});
	}
}

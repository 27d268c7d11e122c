// Stand-in for the Vivo union SDK (com.vivo.unionsdk.open, not rebuilt): init and the exit dialog record; pay answers not paid unless StandIn.paid, with the caller's order number.
package com.vivo.unionsdk.open;

import android.app.Activity;
import android.content.Context;

import standin.StandIn;

public class VivoUnionSDK {
	private static Context context;
	private static String appId;

	public static void initSdk(Context context, String appId, boolean debug) {
		VivoUnionSDK.context = context;
		VivoUnionSDK.appId = appId;
		StandIn.record("VivoUnionSDK.initSdk " + appId + " " + debug);
	}

	public static void exit(Activity activity, final VivoExitCallback callback) {
		StandIn.record("VivoUnionSDK.exit");
		StandIn.exitDialog(activity, new Runnable() {
			public void run() {
				callback.onExitConfirm();
			}
		}, new Runnable() {
			public void run() {
				callback.onExitCancel();
			}
		});
	}

	public static void pay(Activity activity, final VivoPayInfo payInfo, final VivoPayCallback callback) {
		StandIn.later(new Runnable() {
			public void run() {
				callback.onPayResult(payInfo.getCpOrderNumber(), StandIn.paid, StandIn.paid ? "0" : "cancel");
			}
		});
	}
}

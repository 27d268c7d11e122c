// Stand-in for the iQiyi single-game pay SDK (com.iqiyigame.single.sdk, not rebuilt): init records and succeeds, the Alipay and WeChat pays (webchat sic) answer not paid unless StandIn.paid.
package com.iqiyigame.single.sdk;

import android.app.Activity;

import standin.StandIn;

public class GameSingleSDKPlatform {
	private static GameSingleSDKPlatform instance;
	private Activity activity;
	private String gameId;

	public static GameSingleSDKPlatform getInstance() {
		if (instance == null) {
			instance = new GameSingleSDKPlatform();
		}
		return instance;
	}

	public void initSDK(Activity activity, String gameId, final SDKInitListener listener) {
		this.activity = activity;
		this.gameId = gameId;
		StandIn.record("GameSingleSDKPlatform.initSDK " + gameId);
		StandIn.later(new Runnable() {
			public void run() {
				listener.onSuccess();
			}
		});
	}

	public void alipay(Activity activity, int price, String coo, SDKPayCallback callback) {
		answer(price, coo, callback);
	}

	public void webchat(Activity activity, int price, String coo, SDKPayCallback callback) {
		answer(price, coo, callback);
	}

	private static void answer(final int price, final String coo, final SDKPayCallback callback) {
		StandIn.later(new Runnable() {
			public void run() {
				if (StandIn.paid) {
					callback.onSuccess("", price, coo);
				} else {
					callback.onFail("-1", "cancel");
				}
			}
		});
	}
}

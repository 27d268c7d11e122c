// Stand-in for the Meizu game-service account SDK (com.meizu.gameservice.auth, not rebuilt): init records; sign-in answers code 2 (not signed in) unless StandIn.signedIn(), then code 0 with that account.
package com.meizu.gameservice.auth;

import android.content.Context;

import com.meizu.gameservice.auth.model.MzAccountInfo;

import standin.StandIn;

public class MzAuthPlatform {
	private static Context context;
	private static String appId;
	private static String appKey;

	public static void init(Context context, String appId, String appKey) {
		MzAuthPlatform.context = context;
		MzAuthPlatform.appId = appId;
		MzAuthPlatform.appKey = appKey;
		StandIn.record("MzAuthPlatform.init " + appId);
	}

	public static void authLogin(Context context, final MzAuthLinstener listener) {
		StandIn.later(new Runnable() {
			public void run() {
				if (StandIn.signedIn()) {
					listener.onAuthResult(0, new MzAccountInfo(StandIn.accountId, StandIn.accountName), null);
				} else {
					listener.onAuthResult(2, null, "not signed in");
				}
			}
		});
	}
}

// Stand-in for the AdColony SDK (not rebuilt): a request fills only while StandIn.adsAvailable contains "AdColony"; a shown ad is watched to the end.
package com.adcolony.sdk;

import android.app.Activity;

import java.util.Arrays;

import standin.StandIn;

public class AdColony {
	private static final String KEY = "AdColony";

	static AdColonyRewardListener rewardListener;

	public static void configure(Activity activity, String appId, String... zoneIds) {
		StandIn.record("AdColony.configure " + appId + " " + Arrays.toString(zoneIds));
	}

	public static void setRewardListener(AdColonyRewardListener listener) {
		rewardListener = listener;
	}

	public static void requestInterstitial(final String zoneId, final AdColonyInterstitialListener listener) {
		StandIn.later(new Runnable() {
			public void run() {
				if (StandIn.adsAvailable.contains(KEY)) {
					listener.onRequestFilled(new AdColonyInterstitial(listener));
				} else {
					listener.onRequestNotFilled(new AdColonyZone(zoneId));
				}
			}
		});
	}

	public static void pause() {
		StandIn.record("AdColony.pause");
	}

	public static void resume(Activity activity) {
		StandIn.record("AdColony.resume");
	}
}

// Stand-in for the AppLovin SDK (not rebuilt): rewarded video; a preload fills only while StandIn.adsAvailable contains "AppLovinSdk", a shown ad is watched to the end and used up.
package com.applovin.adview;

import android.app.Activity;
import android.content.Context;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;

import java.util.HashMap;

import standin.StandIn;

public class AppLovinIncentivizedInterstitial {
	private static final String KEY = "AppLovinSdk";
	/** AppLovin's "no fill" error code. */
	private static final int NO_FILL = 204;

	private AppLovinAd _ad;

	public static AppLovinIncentivizedInterstitial create(Context context) {
		return new AppLovinIncentivizedInterstitial();
	}

	public void preload(final AppLovinAdLoadListener listener) {
		StandIn.later(new Runnable() {
			public void run() {
				if (StandIn.adsAvailable.contains(KEY)) {
					_ad = new AppLovinAd() {
					};
					listener.adReceived(_ad);
				} else {
					listener.failedToReceiveAd(NO_FILL);
				}
			}
		});
	}

	public boolean isAdReadyToDisplay() {
		return _ad != null;
	}

	public void show(Activity activity, final AppLovinAdRewardListener rewardListener) {
		final AppLovinAd ad = _ad;
		_ad = null;
		if (ad == null) {
			return;
		}
		StandIn.later(new Runnable() {
			public void run() {
				rewardListener.userRewardVerified(ad, new HashMap<String, String>());
			}
		});
	}
}

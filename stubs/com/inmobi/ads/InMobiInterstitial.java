// Stand-in for the InMobi SDK (not rebuilt): a rewarded interstitial; a load fills only while StandIn.adsAvailable contains "InMobiSdk", a shown ad is watched to the end and used up.
package com.inmobi.ads;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import standin.StandIn;

public class InMobiInterstitial {
	private static final String KEY = "InMobiSdk";

	public interface InterstitialAdListener2 {
		void onAdLoadSucceeded(InMobiInterstitial ad);

		void onAdLoadFailed(InMobiInterstitial ad, InMobiAdRequestStatus status);

		void onAdRewardActionCompleted(InMobiInterstitial ad, Map<Object, Object> rewards);

		void onAdDismissed(InMobiInterstitial ad);
	}

	private final long _placementId;
	private final InterstitialAdListener2 _listener;
	private boolean _ready = false;

	public InMobiInterstitial(Context context, long placementId, InterstitialAdListener2 listener) {
		_placementId = placementId;
		_listener = listener;
	}

	public void load() {
		StandIn.record("InMobiInterstitial.load " + _placementId);
		StandIn.later(new Runnable() {
			public void run() {
				if (StandIn.adsAvailable.contains(KEY)) {
					_ready = true;
					_listener.onAdLoadSucceeded(InMobiInterstitial.this);
				} else {
					_ready = false;
					_listener.onAdLoadFailed(InMobiInterstitial.this, new InMobiAdRequestStatus("No fill"));
				}
			}
		});
	}

	public boolean isReady() {
		return _ready;
	}

	public void show() {
		if (!_ready) {
			return;
		}
		_ready = false;
		// Real InMobi shows a full-screen ad here. This stub displays nothing and reports the
		// reward and then the dismissal straight away.
		StandIn.later(new Runnable() {
			public void run() {
				_listener.onAdRewardActionCompleted(InMobiInterstitial.this, new HashMap<Object, Object>());
				_listener.onAdDismissed(InMobiInterstitial.this);
			}
		});
	}
}

// Stand-in for the Unity Ads SDK (not rebuilt): an ad is ready only while StandIn.adsAvailable contains "UnityAds"; a shown ad plays to the end.
package com.unity3d.ads;

import android.app.Activity;

import standin.StandIn;

public class UnityAds {
	public enum UnityAdsError {
		SHOW_ERROR
	}

	public enum FinishState {
		COMPLETED
	}

	private static final String KEY = "UnityAds";
	private static final String PLACEMENT = "rewardedVideo";

	private static IUnityAdsListener _listener;
	private static boolean _ready = false;

	public static void initialize(Activity activity, String gameId, IUnityAdsListener listener) {
		_listener = listener;
		StandIn.record("UnityAds.initialize " + gameId);
		load();
	}

	public static boolean isReady() {
		return _ready;
	}

	public static void show(Activity activity) {
		if (!_ready) {
			StandIn.later(new Runnable() {
				public void run() {
					_listener.onUnityAdsError(UnityAdsError.SHOW_ERROR, "Placement " + PLACEMENT + " is not ready");
				}
			});
			return;
		}
		_ready = false;
		StandIn.later(new Runnable() {
			public void run() {
				_listener.onUnityAdsStart(PLACEMENT);
				_listener.onUnityAdsFinish(PLACEMENT, FinishState.COMPLETED);
				load();
			}
		});
	}

	/** Caches the next ad when one is available; reports nothing otherwise, as Unity Ads does. */
	private static void load() {
		StandIn.later(new Runnable() {
			public void run() {
				boolean wasReady = _ready;
				_ready = StandIn.adsAvailable.contains(KEY);
				if (_ready && !wasReady) {
					_listener.onUnityAdsReady(PLACEMENT);
				}
			}
		});
	}

	/** StandIn.reset(): no ad cached. */
	public static void reset() {
		_ready = false;
	}
}

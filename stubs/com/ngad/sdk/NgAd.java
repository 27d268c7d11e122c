// Stand-in for the NgAd video SDK (not rebuilt): a load fills only while StandIn.adsAvailable contains "NgAd"; a shown video is watched to the end and used up.
package com.ngad.sdk;

import android.app.Activity;

import standin.StandIn;

public class NgAd {
	private static final String KEY = "NgAd";

	private static NgAdListener _listener;
	private static boolean _ready = false;

	public static void init(Activity activity, String appId, NgAdListener listener) {
		_listener = listener;
		StandIn.record("NgAd.init " + appId);
	}

	public static void load() {
		StandIn.later(new Runnable() {
			public void run() {
				if (StandIn.adsAvailable.contains(KEY)) {
					_ready = true;
					_listener.onAdLoaded();
				} else {
					_ready = false;
					_listener.onAdFailed("no ads available");
				}
			}
		});
	}

	public static boolean isReady() {
		return _ready;
	}

	public static void show(Activity activity) {
		if (!_ready) {
			return;
		}
		_ready = false;
		StandIn.later(new Runnable() {
			public void run() {
				_listener.onAdClosed(true);
			}
		});
	}
}

// Stand-in for the Mobvista SDK (not rebuilt): reward video of one unit; a load fills only while StandIn.adsAvailable contains "MobVistaSDK", a shown video is watched to the end and used up.
package com.mobvista.msdk.out;

import android.app.Activity;

import standin.StandIn;

public class MVRewardVideoHandler {
	private static final String KEY = "MobVistaSDK";

	private final String _unitId;
	private RewardVideoListener _listener;
	private boolean _ready = false;

	public MVRewardVideoHandler(Activity activity, String unitId) {
		_unitId = unitId;
	}

	public void setRewardVideoListener(RewardVideoListener listener) {
		_listener = listener;
	}

	public void load() {
		StandIn.later(new Runnable() {
			public void run() {
				if (StandIn.adsAvailable.contains(KEY)) {
					_ready = true;
					_listener.onVideoLoadSuccess(_unitId);
				} else {
					_ready = false;
					_listener.onVideoLoadFail("no ads available");
				}
			}
		});
	}

	public boolean isReady() {
		return _ready;
	}

	/** The reward is named by rewardId; its amount is not known here, so 0 is reported. */
	public void show(final String rewardId) {
		final boolean ready = _ready;
		_ready = false;
		StandIn.later(new Runnable() {
			public void run() {
				if (ready) {
					_listener.onAdClose(true, rewardId, 0f);
				} else {
					_listener.onShowFail("no video is ready");
				}
			}
		});
	}
}

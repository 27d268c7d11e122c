/*
 * Wraps the static NgAd video SDK as ad type 9 and reports to one IAdCallback. init hands
 * adListener to the SDK and starts the first load. Load results become adLoad. A closed video
 * reports adPlay with its completed flag and then starts the next load.
 */
package com.mibetix.platform.ads;

import android.app.Activity;
import android.util.Log;

import com.mibetix.jellyblast.AppActivity;
import com.ngad.sdk.NgAd;
import com.ngad.sdk.NgAdListener;

/**
 * Wraps NgAd video as ad type 9. The next video is loaded when one closes.
 */
public class NgAdManager {
	private static final String TAG = "NgAdManager";

	private static final String APP_ID = "YOUR_NGAD_APP_ID";

	private static NgAdManager _instance = null;
	private static Activity _activity;

	private boolean _inited = false;

	private IAdCallback _callback = null;

	private NgAdManager() {
		_activity = AppActivity.getInstance();
	}

	public static NgAdManager getInstance() {
		if (_instance == null) {
			_instance = new NgAdManager();
		}
		return _instance;
	}

	public boolean getAdRepeatStatus() {
		return false;
	}

	public void init(IAdCallback adCallback) {
		if (_inited)
			return;

		_callback = adCallback;

		NgAd.init(_activity, APP_ID, adListener);
		_inited = true;

		NgAd.load();
	}

	public boolean isAdReady() {
		// The _inited check keeps NgAd.isReady from being called before NgAd.init.
		return _inited && NgAd.isReady();
	}

	public void showAd() {
		if (isAdReady()) {
			NgAd.show(_activity);
		} else {
			if (_callback != null) {
				_callback.adPlay(9, false);
			}
		}
	}

	private final NgAdListener adListener = new NgAdListener() {

		@Override
		public void onAdLoaded() {
			Log.i(TAG, "onAdLoaded");
			if (_callback != null) {
				_callback.adLoad(9, true, "");
			}
		}

		@Override
		public void onAdFailed(String errorMsg) {
			Log.i(TAG, "onAdFailed " + errorMsg);
			if (_callback != null) {
				_callback.adLoad(9, false, errorMsg);
			}
		}

		@Override
		public void onAdClosed(boolean completed) {
			Log.i(TAG, "onAdClosed completed=" + completed);
			if (_callback != null) {
				_callback.adPlay(9, completed);
			}
			// The reload runs after the report, whether or not the video was completed.
			NgAd.load();
		}
	};
}

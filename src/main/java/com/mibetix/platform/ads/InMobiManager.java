/*
 * Wraps an InMobi interstitial as ad type 7 and reports to one IAdCallback. init starts the SDK
 * with the account id, builds one interstitial bound to adListener and loads it. The reward is
 * tracked across a showing: showAd clears _rewarded, the reward callback sets it, and dismissal
 * reports it as the adPlay result.
 */
package com.mibetix.platform.ads;

import android.app.Activity;
import android.util.Log;

import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiInterstitial;
import com.inmobi.sdk.InMobiSdk;
import com.mibetix.jellyblast.AppActivity;

import java.util.Map;

/**
 * Wraps InMobi rewarded interstitials as ad type 7. An ad is loaded at init and then only through
 * loadRewardAd (manual load).
 */
public class InMobiManager {
	private static final String TAG = "InMobiManager";

	private static final String ACCOUNT_ID = "YOUR_INMOBI_ACCOUNT_ID";
	// YOUR_INMOBI_PLACEMENT_ID
	private static final long PLACEMENT_ID = 0L;

	private static InMobiManager _instance = null;
	private static Activity _activity;

	private boolean _inited = false;

	private IAdCallback _callback = null;

	private InMobiInterstitial _interstitial = null;

	// set when the shown ad earned its reward, reported when the ad is dismissed
	private boolean _rewarded = false;

	private InMobiManager() {
		_activity = AppActivity.getInstance();
	}

	public static InMobiManager getInstance() {
		if (_instance == null) {
			_instance = new InMobiManager();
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

		InMobiSdk.init(_activity, ACCOUNT_ID);
		// The one interstitial object is reused for every later load and show.
		_interstitial = new InMobiInterstitial(_activity, PLACEMENT_ID, adListener);
		_inited = true;

		loadRewardAd();
	}

	/**
	 * Does nothing before init.
	 */
	public void loadRewardAd() {
		if (_interstitial != null) {
			_interstitial.load();
		}
	}

	public boolean isAdReady() {
		return _interstitial != null && _interstitial.isReady();
	}

	public void showAd() {
		if (isAdReady()) {
			// Reset before each showing, so a reward from an earlier ad cannot count for this one.
			_rewarded = false;
			_interstitial.show();
		} else {
			if (_callback != null) {
				_callback.adPlay(7, false);
			}
		}
	}

	private final InMobiInterstitial.InterstitialAdListener2 adListener = new InMobiInterstitial.InterstitialAdListener2() {

		@Override
		public void onAdLoadSucceeded(InMobiInterstitial ad) {
			Log.i(TAG, "onAdLoadSucceeded");
			if (_callback != null) {
				_callback.adLoad(7, true, "");
			}
		}

		@Override
		public void onAdLoadFailed(InMobiInterstitial ad, InMobiAdRequestStatus status) {
			Log.i(TAG, "onAdLoadFailed " + status.getMessage());
			if (_callback != null) {
				// The status message is passed on as the load error text.
				_callback.adLoad(7, false, status.getMessage());
			}
		}

		@Override
		public void onAdRewardActionCompleted(InMobiInterstitial ad, Map<Object, Object> rewards) {
			Log.i(TAG, "onAdRewardActionCompleted " + rewards);
			_rewarded = true;
		}

		@Override
		public void onAdDismissed(InMobiInterstitial ad) {
			Log.i(TAG, "onAdDismissed rewarded=" + _rewarded);
			if (_callback != null) {
				// Dismissing the ad without a reward reports false. Dismissal does not reload, so
				// the next ad needs loadRewardAd.
				_callback.adPlay(7, _rewarded);
			}
		}
	};
}

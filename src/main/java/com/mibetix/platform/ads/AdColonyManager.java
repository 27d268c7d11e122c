/*
 * Wraps AdColony's rewarded interstitial as ad type 4 and reports to one IAdCallback. init
 * configures the SDK, registers the reward listener and requests one ad. A filled ad is kept in
 * _ad until showAd takes it. The reward listener reports how play went, and closing the ad
 * requests the next one.
 */
package com.mibetix.platform.ads;

import android.app.Activity;
import android.util.Log;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.adcolony.sdk.AdColonyReward;
import com.adcolony.sdk.AdColonyRewardListener;
import com.adcolony.sdk.AdColonyZone;
import com.mibetix.jellyblast.AppActivity;

/**
 * Wraps AdColony rewarded video as ad type 4. A shown ad is used up; the next one is requested
 * when it closes.
 */
public class AdColonyManager {
	private static final String TAG = "AdColonyManager";

	private static final String APP_ID = "YOUR_ADCOLONY_APP_ID";
	private static final String ZONE_ID = "YOUR_ADCOLONY_ZONE_ID";

	private static AdColonyManager _instance = null;
	/**
	 * Static, and set from AppActivity.getInstance() in the constructor, so it is whatever
	 * activity exists when getInstance is first called.
	 */
	private static Activity _activity;

	private boolean _inited = false;

	private IAdCallback _callback = null;

	/**
	 * The filled ad waiting to be shown; null means none is ready.
	 */
	private AdColonyInterstitial _ad = null;

	private AdColonyManager() {
		_activity = AppActivity.getInstance();
	}

	public static AdColonyManager getInstance() {
		if (_instance == null) {
			_instance = new AdColonyManager();
		}
		return _instance;
	}

	public boolean getAdRepeatStatus() {
		return false;
	}

	/**
	 * A second call returns at once, so the callback from the first call stays in use.
	 */
	public void init(IAdCallback adCallback) {
		if (_inited)
			return;

		_callback = adCallback;

		AdColony.configure(_activity, APP_ID, ZONE_ID);
		// The reward listener is set before the first request, so the first shown ad's reward is
		// caught.
		AdColony.setRewardListener(rewardListener);
		_inited = true;

		AdColony.requestInterstitial(ZONE_ID, interstitialListener);
	}

	public boolean isReady() {
		return _ad != null;
	}

	public void showAd() {
		if (_ad != null) {
			// _ad is cleared before show, so isReady turns false and a second showAd reports
			// failure instead of reusing a shown ad.
			AdColonyInterstitial ad = _ad;
			_ad = null;
			ad.show();
		} else {
			// Before init _callback is null, so a show attempt then reports nothing.
			if (_callback != null) {
				_callback.adPlay(4, false);
			}
		}
	}

	/**
	 * Lifecycle calls are forwarded only after init.
	 */
	public void onPause() {
		if (_inited)
			AdColony.pause();
	}

	public void onResume() {
		if (_inited)
			AdColony.resume(_activity);
	}

	private final AdColonyInterstitialListener interstitialListener = new AdColonyInterstitialListener() {

		@Override
		public void onRequestFilled(AdColonyInterstitial ad) {
			Log.i(TAG, "onRequestFilled");
			_ad = ad;
			if (_callback != null) {
				_callback.adLoad(4, true, "");
			}
		}

		@Override
		public void onRequestNotFilled(AdColonyZone zone) {
			// Nothing is stored, so _ad stays null and isReady stays false.
			Log.i(TAG, "onRequestNotFilled zone=" + zone.getZoneID());
			if (_callback != null) {
				_callback.adLoad(4, false, "request not filled");
			}
		}

		@Override
		public void onClosed(AdColonyInterstitial ad) {
			Log.i(TAG, "onClosed");
			// onClosed reports no adPlay; the play result comes only from onReward.
			AdColony.requestInterstitial(ZONE_ID, interstitialListener);
		}
	};

	private final AdColonyRewardListener rewardListener = new AdColonyRewardListener() {

		@Override
		public void onReward(AdColonyReward reward) {
			Log.i(TAG, "onReward success=" + reward.success());
			if (_callback != null) {
				_callback.adPlay(4, reward.success());
			}
		}
	};
}

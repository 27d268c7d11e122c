/*
 * Wraps AppLovin's incentivized interstitial as ad type 3 and reports to one IAdCallback. init
 * starts the SDK, creates one reusable interstitial and preloads it. loadListener reports load
 * results. showAd shows the ad with rewardListener, and only a verified reward reports adPlay as
 * true.
 */
package com.mibetix.platform.ads;

import android.app.Activity;
import android.util.Log;

import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinSdk;
import com.mibetix.jellyblast.AppActivity;

import java.util.Map;

/**
 * Wraps AppLovin rewarded video as ad type 3. An ad is loaded at init and then only through
 * loadRewardAd (manual load).
 */
public class AppLovinManager {
	private static final String TAG = "AppLovinManager";

	private static AppLovinManager _instance = null;
	private static Activity _activity;

	private boolean _inited = false;

	private IAdCallback _callback = null;

	/**
	 * Null until init, which is how loadRewardAd and isReady tell whether init has run.
	 */
	private AppLovinIncentivizedInterstitial _rewardAd = null;

	private AppLovinManager() {
		_activity = AppActivity.getInstance();
	}

	public static AppLovinManager getInstance() {
		if (_instance == null) {
			_instance = new AppLovinManager();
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

		AppLovinSdk.initializeSdk(_activity);
		_rewardAd = AppLovinIncentivizedInterstitial.create(_activity);
		_inited = true;

		// This is the only automatic load. After an ad is shown, the caller must call loadRewardAd
		// to get another.
		loadRewardAd();
	}

	/**
	 * Does nothing before init.
	 */
	public void loadRewardAd() {
		if (_rewardAd != null) {
			_rewardAd.preload(loadListener);
		}
	}

	public boolean isReady() {
		return _rewardAd != null && _rewardAd.isAdReadyToDisplay();
	}

	public void showAd() {
		if (isReady()) {
			// Only userRewardVerified answers a shown ad, so an ad shown without a verified reward
			// sends no adPlay from this class.
			_rewardAd.show(_activity, rewardListener);
		} else {
			if (_callback != null) {
				_callback.adPlay(3, false);
			}
		}
	}

	private final AppLovinAdLoadListener loadListener = new AppLovinAdLoadListener() {

		@Override
		public void adReceived(AppLovinAd ad) {
			Log.i(TAG, "adReceived");
			if (_callback != null) {
				_callback.adLoad(3, true, "");
			}
		}

		@Override
		public void failedToReceiveAd(int errorCode) {
			Log.i(TAG, "failedToReceiveAd errorCode=" + errorCode);
			if (_callback != null) {
				// The code is folded into the message, so code 5 arrives as "errorCode:5".
				_callback.adLoad(3, false, "errorCode:" + errorCode);
			}
		}
	};

	private final AppLovinAdRewardListener rewardListener = new AppLovinAdRewardListener() {

		@Override
		public void userRewardVerified(AppLovinAd ad, Map<String, String> response) {
			Log.i(TAG, "userRewardVerified response=" + response);
			if (_callback != null) {
				_callback.adPlay(3, true);
			}
		}
	};
}

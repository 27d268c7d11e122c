/*
 * Wraps the Vungle publisher SDK as ad type 2 behind a lazily created singleton, and reports to
 * the IAdCallback given to init. Every SDK call is guarded by canInit, which needs API level 11 or
 * higher. Below that level, init reports a load failure, showAd reports a play failure, isReady
 * returns false and the lifecycle methods do nothing. init sets up the SDK only once. After that,
 * load state follows onAdPlayableChanged, and play results follow onAdEnd or onAdUnavailable.
 */
package com.mibetix.platform.ads;

import android.os.Build;
import android.util.Log;

import com.mibetix.jellyblast.AppActivity;
import com.vungle.publisher.AdConfig;
import com.vungle.publisher.EventListener;
import com.vungle.publisher.Orientation;
import com.vungle.publisher.VunglePub;

public class VungleManager {
	private final String TAG = "VungleManager";

	private static final String AppID = "YOUR_VUNGLE_APP_ID";

	private static VungleManager _vungleManager;

	private VunglePub _vunglePub = null;

	private IAdCallback _callback;

	/**
	 * Set only when setup succeeds. While true, further init calls return early and keep the first
	 * callback.
	 */
	private boolean isInit = false;

	private boolean canInit() {
		// Vungle sdk 要求 api 11 以上
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
	}

	public static VungleManager getInstance() {
		if (_vungleManager == null) {
			_vungleManager = new VungleManager();
		}
		return _vungleManager;
	}

	public boolean getAdRepeatStatus() {
		return false;
	}

	public void init(IAdCallback callback) {

		// This branch never stores the callback, so later show or listener events cannot reach it.
		if (!canInit()) {
			// 回调广告加载失败
			if (callback != null) {
				callback.adLoad(2, false,
						"Android API level is less than 11!");
			}
		} else {

			if (isInit) {
				return;
			}

			// initialize the Publisher SDK
			_vunglePub = VunglePub.getInstance();
			_callback = callback;
			AppActivity act = AppActivity.getInstance();
			_vunglePub.init(act, AppID);
			// Without this listener no load or play result would reach _callback.
			_vunglePub.setEventListeners(vungleListener);// add listener
			AdConfig globalAdConfig = _vunglePub.getGlobalAdConfig();
			// 自动旋转屏幕
			globalAdConfig.setOrientation(Orientation.autoRotate);
			// Configured on the global AdConfig, so it applies to every playAd call that follows.
			globalAdConfig.setBackButtonImmediatelyEnabled(false);

			isInit = true;
		}

	}

	private final EventListener vungleListener = new EventListener() {

		@Deprecated
		@Override
		public void onVideoView(boolean isCompletedView, int watchedMillis,
				int videoDurationMillis) {
			Log.i(TAG, "onVideoView:" + isCompletedView + watchedMillis + ":"
					+ videoDurationMillis + ":"
					+ (watchedMillis / videoDurationMillis));
		}

		@Override
		public void onAdStart() {
			Log.i(TAG, "onAdStart:");
		}

		@Override
		public void onAdEnd(boolean wasSuccessfulView, boolean wasCallToActionClicked) {
			Log.i(TAG, "wasSuccessfulView:" + wasSuccessfulView
					+ ",wasCallToActionClicked:" + wasCallToActionClicked);
			if (_callback != null) {
				// A successful view is the play-success signal; clicking the call to action does
				// not affect the result.
				_callback.adPlay(2, wasSuccessfulView);
			}
		}

		@Override
		public void onAdPlayableChanged(boolean isAdPlayable) {
			Log.i(TAG, "onAdPlayableChanged:" + isAdPlayable);

			// Each change of playability becomes a load event. A false value makes
			// VideoAdManager's callback start the next type in its priority list.
			if (_callback != null)
				_callback.adLoad(2, isAdPlayable, "");
		}

		@Override
		public void onAdUnavailable(String reason) {
			Log.i(TAG, "onAdUnavailable:" + reason);
			// Reported as a failed play, not a failed load.
			if (_callback != null)
				_callback.adPlay(2, false);
		}
	};

	public boolean isReady() {

		if (canInit() && _vunglePub != null) {
			return _vunglePub.isAdPlayable();
		}

		return false;
	}

	public void showAd() {
		// A null _vunglePub means init never got past the API check or was never called, so the
		// request fails at once through the callback.
		if (!canInit() || _vunglePub == null) {
			if (_callback != null)
				_callback.adPlay(2, false);
		} else {
			Log.i(TAG, "click vungle ad play-----------"
					+ _vunglePub.isAdPlayable());
			_vunglePub.playAd();

		}
	}

	public void onPause() {
		if (isInit && canInit() && _vunglePub != null)
			_vunglePub.onPause();
	}

	public void onResume() {
		if (isInit && canInit() && _vunglePub != null)
			_vunglePub.onResume();
	}

	/**
	 * Only detaches the listener; isInit stays true, so a later init call still returns early.
	 */
	public void onDestroy() {
		if (isInit && canInit() && _vunglePub != null)
			_vunglePub.clearEventListeners();
	}

}

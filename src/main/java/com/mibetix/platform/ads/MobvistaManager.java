/*
 * Wraps the Mobvista SDK behind the same init, isAdReady and showAd calls as the other ad
 * managers, and reports to one IAdCallback tagged with ad type 8. init sets up the SDK, builds the
 * reward video handler, attaches videoListener and starts the first load. Load results become
 * adLoad calls. A show ends in adPlay from either onShowFail or onAdClose, and onAdClose also
 * starts the next load, so the handler refills itself after each closed video.
 */
package com.mibetix.platform.ads;

import android.app.Activity;
import android.util.Log;

import com.mibetix.jellyblast.AppActivity;
import com.mobvista.msdk.MobVistaSDK;
import com.mobvista.msdk.out.MVRewardVideoHandler;
import com.mobvista.msdk.out.MobVistaSDKFactory;
import com.mobvista.msdk.out.RewardVideoListener;

import java.util.Map;

/**
 * Wraps Mobvista reward video as ad type 8. The next video is loaded when one closes.
 */
public class MobvistaManager {
	private static final String TAG = "MobvistaManager";

	private static final String APP_ID = "YOUR_MOBVISTA_APP_ID";
	private static final String APP_KEY = "YOUR_MOBVISTA_APP_KEY";
	private static final String UNIT_ID = "YOUR_MOBVISTA_UNIT_ID";
	private static final String REWARD_ID = "YOUR_MOBVISTA_REWARD_ID";

	private static MobvistaManager _instance = null;
	private static Activity _activity;

	/**
	 * Set once init has run. It is the only guard against setting up the SDK and building a second
	 * handler.
	 */
	private boolean _inited = false;

	private IAdCallback _callback = null;

	private MVRewardVideoHandler _handler = null;

	private MobvistaManager() {
		_activity = AppActivity.getInstance();
	}

	public static MobvistaManager getInstance() {
		if (_instance == null) {
			_instance = new MobvistaManager();
		}
		return _instance;
	}

	public boolean getAdRepeatStatus() {
		return false;
	}

	/**
	 * Runs only once. Later calls are ignored, including any new callback they pass.
	 */
	public void init(IAdCallback adCallback) {
		if (_inited)
			return;

		_callback = adCallback;

		// The SDK is initialised with the app id and key before the reward handler is created on
		// the same activity.
		MobVistaSDK sdk = MobVistaSDKFactory.getMobVistaSDK();
		Map<String, String> map = sdk.getMVConfigurationMap(APP_ID, APP_KEY);
		sdk.init(map, _activity);
		_handler = new MVRewardVideoHandler(_activity, UNIT_ID);
		// The listener is attached before the first load so that the load's outcome reaches the
		// callback.
		_handler.setRewardVideoListener(videoListener);
		_inited = true;

		_handler.load();
	}

	public boolean isAdReady() {
		return _handler != null && _handler.isReady();
	}

	/**
	 * If no ad is ready, a play failure is reported at once instead of showing.
	 */
	public void showAd() {
		// Before init, _handler is null, so this is false and the failure branch runs. No show is
		// attempted then.
		if (isAdReady()) {
			_handler.show(REWARD_ID);
		} else {
			if (_callback != null) {
				_callback.adPlay(8, false);
			}
		}
	}

	private final RewardVideoListener videoListener = new RewardVideoListener() {

		@Override
		public void onVideoLoadSuccess(String unitId) {
			Log.i(TAG, "onVideoLoadSuccess unitId=" + unitId);
			if (_callback != null) {
				_callback.adLoad(8, true, "");
			}
		}

		@Override
		public void onVideoLoadFail(String errorMsg) {
			Log.i(TAG, "onVideoLoadFail " + errorMsg);
			if (_callback != null) {
				_callback.adLoad(8, false, errorMsg);
			}
		}

		@Override
		public void onShowFail(String errorMsg) {
			Log.i(TAG, "onShowFail " + errorMsg);
			if (_callback != null) {
				_callback.adPlay(8, false);
			}
		}

		@Override
		public void onAdClose(boolean isCompleteView, String rewardName, float rewardAmount) {
			// The play result is whether the video was watched to the end. The reward name and
			// amount are only logged.
			Log.i(TAG, "onAdClose isCompleteView=" + isCompleteView + ",reward=" + rewardName + " x" + rewardAmount);
			if (_callback != null) {
				_callback.adPlay(8, isCompleteView);
			}
			// Loading right after a close lets the next showAd find a video without the caller
			// asking for a load.
			_handler.load();
		}
	};
}

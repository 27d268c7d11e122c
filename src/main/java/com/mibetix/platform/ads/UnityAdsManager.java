/*
 * Wraps the Unity Ads SDK as ad type 1 behind a lazily created singleton, and reports load and
 * play results to the IAdCallback passed to init. init starts the SDK with this object as its
 * listener and starts a 60-second timer. If no ready event clears _shouldSendLoadFail before the
 * timer fires, one load failure is reported. Play results come from the SDK's finish and error
 * events, or at once from showAd when nothing is ready.
 */
package com.mibetix.platform.ads;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import com.mibetix.jellyblast.AppActivity;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

public class UnityAdsManager implements IUnityAdsListener {
	private static final String TAG = "UnityAdsManager";
	
	private static final String GAME_ID = "YOUR_UNITY_GAME_ID";

	private static UnityAdsManager _instance = null;
	/**
	 * Static, yet assigned in the constructor, so it holds the activity found when the singleton
	 * was first built.
	 */
	private static Activity _activity;

	private boolean _inited = false;

	private IAdCallback _callback = null;
	
	/**
	 * Set by init and cleared by the first ready event or by the timeout, so at most one of the
	 * two ever reports a load result through this flag.
	 */
	private boolean _shouldSendLoadFail = false;
	
	private UnityAdsManager (){
		_activity = AppActivity.getInstance();
	}
	
	public static UnityAdsManager getInstance () {
		if (_instance == null) {
			_instance = new UnityAdsManager();
		}
		return _instance;
	}
	
	public boolean getAdRepeatStatus() {
		return false;
	}
	
	private void timerCountDownEnd() {
		if (_shouldSendLoadFail
				&& _callback != null) {
			_shouldSendLoadFail = false;
			_callback.adLoad(1, false, "time out 60s");
		}
	}
	
	public void init(IAdCallback adCallback) {
		if (_inited)
			return;

		_callback = adCallback;

		// Passing this registers the on* methods below as the SDK listener.
		UnityAds.initialize (_activity, GAME_ID, this);
		_inited = true;
		_shouldSendLoadFail = true;
		
		// A Handler built without a Looper runs its posts on the calling thread's Looper, so init
		// must be called on a thread that has one.
		Handler handler = new Handler();
		int wait = 60 * 1000;
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				timerCountDownEnd();
			}
		}, wait);
	}
	
	public boolean isReady() {
		return UnityAds.isReady();
	}
	
	public void showAd() {
		boolean isReady = UnityAds.isReady();
		if (isReady) {
			UnityAds.show(_activity);
		} else {
			if (_callback != null) {
				_callback.adPlay(1, false);
			}
		}
	}

	@Override
	public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
		Log.i(TAG, "onUnityAdsError error=" + error + ",message=" + message);
		
		if (_callback != null) {
			_callback.adPlay(1, false);
		}
	}

	@Override
	public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {
		Log.i(TAG, "onUnityAdsFinish placementId=" + placementId + ",finishState=" + finishState);
		
		if (_callback != null) {
			// Only COMPLETED counts as success; any other finish state is reported as a failed
			// play.
			_callback.adPlay(1, (finishState == UnityAds.FinishState.COMPLETED));
		}
	}

	@Override
	public void onUnityAdsReady(String placementId) {
		Log.i(TAG, "onUnityAdsReady placementId:" + placementId);
		
		// Cleared before the callback, so a later timeout cannot report failure after a success.
		_shouldSendLoadFail = false;
		
		if (_callback != null) {
			_callback.adLoad(1, true, "");
		}
	}

	@Override
	public void onUnityAdsStart(String placementId) {
		Log.i(TAG, "onUnityAdsStart placementId:" + placementId);
	}

}

/*
 * Holds one lazily created manager that starts the Kugou game SDK from an activity with the fixed
 * app id and key in onCreate, and releases it in onDestroy.
 */
package com.mibetix.platform.kugou;

import android.app.Activity;

import com.kugou.game.sdk.KugouGameSdk;

public class KugouManager {
	static final String TAG = "KugouManager";

	private static final String APP_ID = "YOUR_KUGOU_APP_ID";
	private static final String APP_KEY = "YOUR_KUGOU_APP_KEY";

	private static KugouManager _instance = null;

	/**
	 * Created on the first call; each later call returns the same object.
	 */
	public static KugouManager getInstance() {
		if (_instance == null) {
			_instance = new KugouManager();
		}
		return _instance;
	}

	public void onCreate(Activity activity) {
		KugouGameSdk.init(activity, APP_ID, APP_KEY);
	}

	public void onDestroy() {
		KugouGameSdk.release();
	}
}

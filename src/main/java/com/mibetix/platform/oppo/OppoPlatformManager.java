package com.mibetix.platform.oppo;

import android.app.Activity;

import com.mibetix.client.jni.DeviceManager;
import com.mibetix.jellyblast.AppActivity;
import com.nearme.game.sdk.GameCenterSDK;
import com.nearme.game.sdk.GameExitCallback;

/**
 * OPPO game-centre lifecycle, game-centre jump and exit; OppoApplication initialises the SDK and
 * IAPOppoWrapper pays.
 */
public class OppoPlatformManager {
	static final String TAG = "OppoPlatformManager";

	// A launch from the OPPO game centre names it in the "from" extra.
	private static final String FROM_KEY = "from";
	private static final String GAMECENTER = "com.nearme.gamecenter";

	private static OppoPlatformManager _instance = null;

	public static OppoPlatformManager getInstance() {
		if (_instance == null) {
			_instance = new OppoPlatformManager();
		}
		return _instance;
	}

	public boolean isFromGameCenter(Activity activity) {
		return GAMECENTER.equalsIgnoreCase(activity.getIntent().getStringExtra(FROM_KEY));
	}

	public void onPause() {
		GameCenterSDK.onPause();
	}

	public void onResume(Activity activity) {
		GameCenterSDK.onResume(activity);
	}

	public void launchGameCenter() {
		GameCenterSDK.launchGameCenter(AppActivity.getInstance());
	}

	/**
	 * Only a confirmed exit ends the game through DeviceManager.exit.
	 */
	public void exitGame() {
		GameCenterSDK.onExit(AppActivity.getInstance(), new GameExitCallback() {

			public void exitGame() {
				DeviceManager.exit();
			}
		});
	}
}

/*
 * Initializes the game center SDK with the app secret each time the app process starts, right
 * after the base application's own setup.
 */
package com.mibetix.jellyblast;

import com.nearme.game.sdk.GameCenterSDK;

public class OppoApplication extends JellyApplication
{
	private static final String  AppSecret = "YOUR_OPPO_APP_SECRET";
	@Override
	public void onCreate()
	{
		super.onCreate();
		GameCenterSDK.init(AppSecret, this);
	}
}

package com.mibetix.jellyblast;

import com.wandoujia.mariosdk.plugin.api.api.WandouGamesApi;

public class WdjApplication extends JellyApplication
{
	private static final String APP_KEY_WDJ = "YOUR_WDJ_APP_KEY";
	private static final String SECRET_KEY_WDJ = "YOUR_WDJ_SECRET_KEY";

	private static WandouGamesApi _wandouGamesApi;

	@Override
	public void onCreate()
	{
		super.onCreate();
		// WdjPlatformManager picks the api up from here when the splash is created.
		_wandouGamesApi = new WandouGamesApi(this, APP_KEY_WDJ, SECRET_KEY_WDJ);
	}

	public static WandouGamesApi getWandouGamesApi()
	{
		return _wandouGamesApi;
	}
}

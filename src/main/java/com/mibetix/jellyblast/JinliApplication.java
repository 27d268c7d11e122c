/*
 * Initializes the offline game platform SDK each time the app process starts, after the base
 * application's own setup, passing the API key, private key and pay mode in an AppInfo.
 */
package com.mibetix.jellyblast;

import com.gionee.game.offlinesdk.AppInfo;
import com.gionee.game.offlinesdk.GamePlatform;

public class JinliApplication extends JellyApplication {

	private static final String	API_KEY_JINLI		= "YOUR_JINLI_API_KEY";

	private static final String	PRIVATE_KEY_JINLI	= "YOUR_JINLI_PRIVATE_KEY";

	@Override
	public void onCreate() {
		super.onCreate();

		AppInfo appInfo = new AppInfo();
		appInfo.setApiKey(API_KEY_JINLI);
		appInfo.setPrivateKey(PRIVATE_KEY_JINLI);
		appInfo.setPayMode(AppInfo.PayMode.NO_ACCOUNT_BY_TRADE_DATA);
		GamePlatform.init(this, appInfo);
	}

}

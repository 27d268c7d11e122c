// Stand-in for Tencent MSDK (not rebuilt): platform ids, the WeChat app id it was given and the login's token.
package com.tencent.msdk;

import com.tencent.msdk.api.LoginRet;
import com.tencent.msdk.api.WGPlatform;
import com.tencent.msdk.consts.EPlatform;

import standin.StandIn;

public class WeGame {
	public static final int WXPLATID = EPlatform.ePlatform_Weixin.val();
	public static final int QQPLATID = EPlatform.ePlatform_QQ.val();

	private static final WeGame _instance = new WeGame();

	/** The wxAppId given to WGPlatform.Initialized. */
	public String wx_appid;

	public static WeGame getInstance() {
		return _instance;
	}

	/** The token of the login in force (the signed-in account's), or null without one. */
	public String getLocalTokenByType(int type) {
		LoginRet ret = new LoginRet();
		WGPlatform.WGGetLoginRecord(ret);
		return ret.flag == 0 ? StandIn.accountToken : null;
	}
}

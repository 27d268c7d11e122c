// Stand-in for the Anzhi single-game pay SDK (com.anzhi.djpay.sdk, not rebuilt): the game's settings for azinitSDK.
package com.anzhi.djpay.sdk.item;

public class CPDJInfo {
	private boolean openOfficialLogin;
	private String appKey;
	private String secret;
	private String channel;

	public void setOpenOfficialLogin(boolean openOfficialLogin) {
		this.openOfficialLogin = openOfficialLogin;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public void setSecret(String secret) {
		this.secret = secret;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public String getAppKey() {
		return appKey;
	}

	public String getChannel() {
		return channel;
	}
}

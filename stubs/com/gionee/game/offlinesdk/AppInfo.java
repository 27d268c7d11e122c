// Stand-in for the Gionee offline pay SDK (com.gionee.game.offlinesdk, not rebuilt): the game's settings for GamePlatform.init.
package com.gionee.game.offlinesdk;

public class AppInfo {
	public enum PayMode {
		NO_ACCOUNT_BY_TRADE_DATA
	}

	private String apiKey;
	private String privateKey;
	private PayMode payMode;

	public void setApiKey(String apiKey) {
		this.apiKey = apiKey;
	}

	public void setPrivateKey(String privateKey) {
		this.privateKey = privateKey;
	}

	public void setPayMode(PayMode payMode) {
		this.payMode = payMode;
	}

	public String getApiKey() {
		return apiKey;
	}

	public PayMode getPayMode() {
		return payMode;
	}
}

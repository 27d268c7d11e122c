// Stand-in for the OPPO game-center SDK (com.nearme.game.sdk, not rebuilt): the order a game hands to GameCenterSDK.doPay.
package com.nearme.game.sdk;

public class PayInfo {
	private final String order;
	private final String productName;
	private final int amount;
	private final String callbackUrl;
	private final String attach;

	public PayInfo(String order, String productName, int amount, String callbackUrl, String attach) {
		this.order = order;
		this.productName = productName;
		this.amount = amount;
		this.callbackUrl = callbackUrl;
		this.attach = attach;
	}

	public String getOrder() {
		return order;
	}
}

// Stand-in for the Vivo union SDK (com.vivo.unionsdk.open, not rebuilt): the order a game hands to VivoUnionSDK.pay.
package com.vivo.unionsdk.open;

public class VivoPayInfo {
	private final String cpOrderNumber;
	private final String productName;
	private final String productPrice;
	private final String notifyUrl;
	private final String extInfo;

	public VivoPayInfo(String cpOrderNumber, String productName, String productPrice, String notifyUrl, String extInfo) {
		this.cpOrderNumber = cpOrderNumber;
		this.productName = productName;
		this.productPrice = productPrice;
		this.notifyUrl = notifyUrl;
		this.extInfo = extInfo;
	}

	public String getCpOrderNumber() {
		return cpOrderNumber;
	}
}

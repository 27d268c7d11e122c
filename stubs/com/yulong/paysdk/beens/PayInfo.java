// Stand-in for the Coolpad pay SDK (com.yulong.paysdk, not rebuilt): the order a game hands to CoolpayApi.startPay.
package com.yulong.paysdk.beens;

public class PayInfo {
	private String appId;
	private String payKey;
	private int point;
	private String name;
	private int price;
	private String cpOrder;

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public void setPayKey(String payKey) {
		this.payKey = payKey;
	}

	public void setPoint(int point) {
		this.point = point;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public void setCpOrder(String cpOrder) {
		this.cpOrder = cpOrder;
	}

	public String getCpOrder() {
		return cpOrder;
	}
}

// Stand-in for the Zhuoyi pay SDK (com.zhuoyou.pay.sdk, not rebuilt): the order a game hands to ZYGameManager.pay.
package com.zhuoyou.pay.sdk.entity;

public class PayParams {
	private String orderId;
	private String propsName;
	private int amount;
	private String extraParam;

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getPropsName() {
		return propsName;
	}

	public void setPropsName(String propsName) {
		this.propsName = propsName;
	}

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public String getExtraParam() {
		return extraParam;
	}

	public void setExtraParam(String extraParam) {
		this.extraParam = extraParam;
	}
}

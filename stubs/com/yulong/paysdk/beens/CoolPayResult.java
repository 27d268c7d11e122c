// Stand-in for the Coolpad pay SDK (com.yulong.paysdk, not rebuilt): the pay result, status 0 paid, -1 failed, -2 cancelled.
package com.yulong.paysdk.beens;

public class CoolPayResult {
	private final int resultStatus;
	private final String result;

	public CoolPayResult(int resultStatus, String result) {
		this.resultStatus = resultStatus;
		this.result = result;
	}

	public int getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}
}

// Stand-in for the iQiyi single-game pay SDK (com.iqiyigame.single.sdk, not rebuilt): the pay callback.
package com.iqiyigame.single.sdk;

public interface SDKPayCallback {
	void onSuccess(String transaction, int payAmount, String coo);

	void onFail(String errorCode, String errorMsg);
}

// Stand-in for the Gionee offline pay SDK (com.gionee.game.offlinesdk, not rebuilt): the pay callback.
package com.gionee.game.offlinesdk;

public interface GamePayCallback {
	void onPaySuccess(String outOrderNo);

	void onPayCancel(String outOrderNo);

	void onPayFail(String outOrderNo, String errorCode);
}

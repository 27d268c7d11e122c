// Stand-in for the Meizu game-service SDK's pay (not rebuilt): the pay callback, code 0 paid, 2 cancelled, else failed.
package com.meizu.gameservice.auth;

public interface MzPayListener {
	void onPayResult(int code, String cpOrderId, String errorMsg);
}

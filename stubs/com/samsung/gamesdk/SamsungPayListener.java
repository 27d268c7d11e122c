// Stand-in for the Samsung game pay SDK (com.samsung.gamesdk, not rebuilt): the pay callback.
package com.samsung.gamesdk;

public interface SamsungPayListener {
	void onPayResult(int code, String cpOrderId);
}

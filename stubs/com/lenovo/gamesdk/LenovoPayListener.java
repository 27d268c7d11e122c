// Stand-in for the Lenovo game SDK (com.lenovo.gamesdk, not rebuilt): the pay callback.
package com.lenovo.gamesdk;

public interface LenovoPayListener {
	void onPayResult(int code, String cpOrderId);
}

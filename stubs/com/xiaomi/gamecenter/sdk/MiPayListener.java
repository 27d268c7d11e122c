// Stand-in for the Xiaomi game-center SDK (com.xiaomi.gamecenter.sdk, not rebuilt): the pay callback.
package com.xiaomi.gamecenter.sdk;

public interface MiPayListener {
	void onPayResult(int code, String cpOrderId);
}

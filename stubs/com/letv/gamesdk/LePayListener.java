// Stand-in for the LeTV game SDK (com.letv.gamesdk, not rebuilt): the pay callback.
package com.letv.gamesdk;

public interface LePayListener {
	void onPayResult(int code, String cpOrderId);
}

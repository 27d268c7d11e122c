// Stand-in for the iQiyi single-game pay SDK (com.iqiyigame.single.sdk, not rebuilt): the init callback.
package com.iqiyigame.single.sdk;

public interface SDKInitListener {
	void onSuccess();

	void onFail(String msg);
}

// Stand-in for the Baidu "DK" single-player SDK (not rebuilt): the callback DKPlatform answers with JSON.
package com.duoku.platform.single.callback;

public interface IDKSDKCallBack {
	void onResponse(String response);
}

// Stand-in for the Qihoo 360 game SDK (not rebuilt): the callback that Matrix answers with JSON.
package com.qihoo.gamecenter.sdk.common;

public interface IDispatcherCallback {
	void onFinished(String data);
}

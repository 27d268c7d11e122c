// Stand-in for the OPPO game-center SDK (com.nearme.game.sdk, not rebuilt): the pay callback.
package com.nearme.game.sdk;

public interface ApiCallback {
	void onSuccess(String order);

	void onFailure(String order, int code);
}

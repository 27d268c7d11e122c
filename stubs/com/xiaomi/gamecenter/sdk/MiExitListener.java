// Stand-in for the Xiaomi game-center SDK (com.xiaomi.gamecenter.sdk, not rebuilt): the exit dialog's answer.
package com.xiaomi.gamecenter.sdk;

public interface MiExitListener {
	void onExit();

	void onCancel();
}

// Stand-in for the Gionee offline pay SDK (com.gionee.game.offlinesdk, not rebuilt): the exit dialog's answer.
package com.gionee.game.offlinesdk;

public interface GameExitCallback {
	void onExit();

	void onCancel();
}

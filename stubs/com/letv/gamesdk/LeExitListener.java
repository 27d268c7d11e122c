// Stand-in for the LeTV game SDK (com.letv.gamesdk, not rebuilt): the exit dialog's answer.
package com.letv.gamesdk;

public interface LeExitListener {
	void onExit();

	void onCancel();
}

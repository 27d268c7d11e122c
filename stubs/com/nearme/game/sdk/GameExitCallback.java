// Stand-in for the OPPO game-center SDK (com.nearme.game.sdk, not rebuilt): the exit dialog's confirm.
package com.nearme.game.sdk;

public interface GameExitCallback {
	void exitGame();
}

// Stand-in for the Vivo union SDK (com.vivo.unionsdk.open, not rebuilt): the exit dialog's answer.
package com.vivo.unionsdk.open;

public interface VivoExitCallback {
	void onExitCancel();

	void onExitConfirm();
}

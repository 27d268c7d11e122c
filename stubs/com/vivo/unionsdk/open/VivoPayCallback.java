// Stand-in for the Vivo union SDK (com.vivo.unionsdk.open, not rebuilt): the pay callback.
package com.vivo.unionsdk.open;

public interface VivoPayCallback {
	void onPayResult(String cpOrderNumber, boolean paid, String code);
}

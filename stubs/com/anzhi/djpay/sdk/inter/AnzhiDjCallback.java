// Stand-in for the Anzhi single-game pay SDK (com.anzhi.djpay.sdk, not rebuilt): the SDK's answer, "what" says which call it answers.
package com.anzhi.djpay.sdk.inter;

public interface AnzhiDjCallback {
	void onCallback(int what, String result);
}

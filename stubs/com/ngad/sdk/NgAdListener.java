// Stand-in for the NgAd video SDK (not rebuilt): what NgAd reports.
package com.ngad.sdk;

public interface NgAdListener {
	void onAdLoaded();

	void onAdFailed(String errorMsg);

	void onAdClosed(boolean completed);
}

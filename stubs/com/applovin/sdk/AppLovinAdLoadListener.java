// Stand-in for the AppLovin SDK (not rebuilt): answers a preload.
package com.applovin.sdk;

public interface AppLovinAdLoadListener {
	void adReceived(AppLovinAd ad);

	void failedToReceiveAd(int errorCode);
}

// Stand-in for the AppLovin SDK (not rebuilt): hears that a shown rewarded ad was watched.
package com.applovin.sdk;

import java.util.Map;

public interface AppLovinAdRewardListener {
	void userRewardVerified(AppLovinAd ad, Map<String, String> response);
}

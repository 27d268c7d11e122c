// Stand-in for the AdColony SDK (not rebuilt): hears the reward of a watched ad.
package com.adcolony.sdk;

public interface AdColonyRewardListener {
	void onReward(AdColonyReward reward);
}

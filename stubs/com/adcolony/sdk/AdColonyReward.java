// Stand-in for the AdColony SDK (not rebuilt): the reward of a watched ad.
package com.adcolony.sdk;

public class AdColonyReward {
	private final boolean _success;

	AdColonyReward(boolean success) {
		_success = success;
	}

	public boolean success() {
		return _success;
	}
}

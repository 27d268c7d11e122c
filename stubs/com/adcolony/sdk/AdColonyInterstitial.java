// Stand-in for the AdColony SDK (not rebuilt): a filled ad, shown once.
package com.adcolony.sdk;

import standin.StandIn;

public class AdColonyInterstitial {
	private final AdColonyInterstitialListener _listener;
	private boolean _shown = false;

	AdColonyInterstitial(AdColonyInterstitialListener listener) {
		_listener = listener;
	}

	/** False when this ad was already shown. */
	public boolean show() {
		if (_shown) {
			return false;
		}
		_shown = true;
		StandIn.later(new Runnable() {
			public void run() {
				if (AdColony.rewardListener != null) {
					AdColony.rewardListener.onReward(new AdColonyReward(true));
				}
				_listener.onClosed(AdColonyInterstitial.this);
			}
		});
		return true;
	}
}

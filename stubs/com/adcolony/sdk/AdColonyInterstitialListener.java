// Stand-in for the AdColony SDK (not rebuilt): answers requestInterstitial and hears a shown ad close.
package com.adcolony.sdk;

public abstract class AdColonyInterstitialListener {
	public abstract void onRequestFilled(AdColonyInterstitial ad);

	public void onRequestNotFilled(AdColonyZone zone) {
	}

	public void onClosed(AdColonyInterstitial ad) {
	}
}

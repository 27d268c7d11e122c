package com.mibetix.platform.ads;

/**
 * What an ad manager reports, tagged with its ad type: whether an ad loaded (with the reason when
 * not), and whether a shown ad played to the end.
 */
public interface IAdCallback {
	void adLoad(int adType, boolean result, String errorMsg);

	void adPlay(int adType, boolean result);
}

// Stand-in for the Mobvista SDK (not rebuilt): what MVRewardVideoHandler reports.
package com.mobvista.msdk.out;

public interface RewardVideoListener {
	void onVideoLoadSuccess(String unitId);

	void onVideoLoadFail(String errorMsg);

	void onShowFail(String errorMsg);

	void onAdClose(boolean isCompleteView, String rewardName, float rewardAmount);
}

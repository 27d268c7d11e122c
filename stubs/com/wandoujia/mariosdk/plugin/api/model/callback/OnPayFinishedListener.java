// Stand-in for the Wandoujia game SDK (not rebuilt): pay result listener.
package com.wandoujia.mariosdk.plugin.api.model.callback;

import com.wandoujia.mariosdk.plugin.api.model.model.PayResult;

public interface OnPayFinishedListener {
	void onPayFail(PayResult payResult);

	void onPaySuccess(PayResult payResult);
}

// Stand-in for the Alipay client SDK (com.alipay.sdk, not rebuilt; the first commit never names it): pay blocks its (worker) thread
// like the real call and returns not paid (cancelled) unless StandIn.paid; the caller hands the result to the main thread.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

import standin.StandIn;

public class PayTask {
	private static final String SUCCESS = "9000";
	private static final String CANCEL = "6001";

	private final Activity activity;

	public PayTask(Activity activity) {
		this.activity = activity;
	}

	public Map<String, String> pay(String orderInfo, boolean isShowPayLoading) {
		Map<String, String> result = new HashMap<String, String>();
		if (StandIn.paid) {
			result.put("resultStatus", SUCCESS);
			result.put("memo", "");
			result.put("result", orderInfo);
		} else {
			result.put("resultStatus", CANCEL);
			result.put("memo", "cancel");
			result.put("result", "");
		}
		return result;
	}
}

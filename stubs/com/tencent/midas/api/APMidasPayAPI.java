// Stand-in for Tencent Midas pay (not rebuilt): answers a purchase on the main looper, cancelled unless StandIn.paid.
package com.tencent.midas.api;

import android.app.Activity;

import com.tencent.midas.api.request.APMidasGoodsRequest;

import standin.StandIn;

/**
 * Unlike Midas, no pay screen opens: the answer depends on StandIn.paid alone, whatever the
 * request asks for.
 */
public class APMidasPayAPI {
	private static final int RESULT_OK = 0;
	private static final int RESULT_CANCEL = 2;
	private static final int PAY_STATE_PAID = 0;
	private static final int PAY_STATE_CANCEL = 1;

	private static Activity _activity;
	private static APMidasGoodsRequest _request;

	public static void init(Activity activity, APMidasGoodsRequest request) {
		_activity = activity;
		_request = request;
		StandIn.record("APMidasPayAPI.init " + request.offerId + " " + request.openId + " " + request.sessionId + " "
				+ request.sessionType + " " + request.pf);
	}

	public static void launchPay(Activity activity, final APMidasGoodsRequest request, final IAPMidasPayCallBack callback) {
		StandIn.later(new Runnable() {
			public void run() {
				APMidasResponse response = new APMidasResponse();
				if (StandIn.paid) {
					response.resultCode = RESULT_OK;
					response.payState = PAY_STATE_PAID;
				} else {
					response.resultCode = RESULT_CANCEL;
					response.payState = PAY_STATE_CANCEL;
					response.resultMsg = "cancelled";
				}
				response.extendInfo = request.reserv;
				callback.MidasPayCallBack(response);
			}
		});
	}
}

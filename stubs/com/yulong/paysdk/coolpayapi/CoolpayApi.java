// Stand-in for the Coolpad pay SDK (com.yulong.paysdk, not rebuilt): keeps its app id, answers pay not paid unless StandIn.paid.
package com.yulong.paysdk.coolpayapi;

import android.app.Activity;

import com.yulong.paysdk.beens.CoolPayResult;
import com.yulong.paysdk.beens.PayInfo;
import com.yulong.paysdk.payinterface.IPayResult;

import standin.StandIn;

public class CoolpayApi {
	private final Activity activity;
	private final String appId;

	private CoolpayApi(Activity activity, String appId) {
		this.activity = activity;
		this.appId = appId;
	}

	public static CoolpayApi createCoolpayApi(Activity activity, String appId) {
		StandIn.record("CoolpayApi.createCoolpayApi " + appId);
		return new CoolpayApi(activity, appId);
	}

	/**
	 * Shows no pay screen, unlike the real SDK; token, screenOrientation and payType are ignored.
	 */
	public void startPay(Activity activity, final PayInfo payInfo, String token, final IPayResult payResult, int screenOrientation, int payType) {
		StandIn.later(new Runnable() {
			public void run() {
				if (StandIn.paid) {
					payResult.onResult(new CoolPayResult(0, payInfo.getCpOrder()));
				} else {
					payResult.onResult(new CoolPayResult(-2, "cancel"));
				}
			}
		});
	}
}

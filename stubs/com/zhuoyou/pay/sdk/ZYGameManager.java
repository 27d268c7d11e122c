// Stand-in for the Zhuoyi pay SDK (com.zhuoyou.pay.sdk, not rebuilt): init records and succeeds, pay answers not paid unless StandIn.paid.
package com.zhuoyou.pay.sdk;

import android.app.Activity;

import com.zhuoyou.pay.sdk.entity.PayParams;
import com.zhuoyou.pay.sdk.listener.ZYInitListener;
import com.zhuoyou.pay.sdk.listener.ZYRechargeListener;

import standin.StandIn;

public class ZYGameManager {
	private static Activity activity;

	public static void init(Activity activity, final ZYInitListener listener) {
		ZYGameManager.activity = activity;
		StandIn.record("ZYGameManager.init");
		StandIn.later(new Runnable() {
			public void run() {
				listener.iniSuccess();
			}
		});
	}

	public static void pay(final PayParams params, Activity activity, final ZYRechargeListener listener) {
		StandIn.later(new Runnable() {
			public void run() {
				if (StandIn.paid) {
					listener.success(params, "success");
				} else {
					listener.fail(params, "cancel");
				}
			}
		});
	}
}

// Stand-in for the China Unicom WoStore SMS pay SDK (com.unicom.dcLoader, not rebuilt; the first commit names only its Application):
// pay answers not paid (cancelled) unless StandIn.paid, later, with the pay code and order it was given.
package com.unicom.dcLoader;

import android.content.Context;

import standin.StandIn;

public class Utils {
	public static final int SUCCESS = 1;
	public static final int CANCEL = 3;

	public interface PayResultListener {
		void onPayResult(String payCode, String cpOrderId, int flag, String error);
	}

	private static Utils instance;

	public static Utils getInstances() {
		if (instance == null) {
			instance = new Utils();
		}
		return instance;
	}

	public void pay(Context context, final String payCode, final String cpOrderId, final PayResultListener listener) {
		StandIn.later(new Runnable() {
			public void run() {
				if (StandIn.paid) {
					listener.onPayResult(payCode, cpOrderId, SUCCESS, "");
				} else {
					listener.onPayResult(payCode, cpOrderId, CANCEL, "cancel");
				}
			}
		});
	}
}

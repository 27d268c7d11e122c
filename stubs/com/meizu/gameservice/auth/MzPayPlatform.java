// Stand-in for the Meizu game-service SDK's pay (not rebuilt; the code names only its auth package): answers code 2 (cancelled) unless StandIn.paid, then code 0, with the caller's order.
package com.meizu.gameservice.auth;

import android.app.Activity;

import standin.StandIn;

public class MzPayPlatform {
	public static void pay(Activity activity, final String cpOrderId, String productId, String productSubject, String totalPrice, final MzPayListener listener) {
		StandIn.later(new Runnable() {
			public void run() {
				if (StandIn.paid) {
					listener.onPayResult(0, cpOrderId, null);
				} else {
					listener.onPayResult(2, cpOrderId, "cancel");
				}
			}
		});
	}
}

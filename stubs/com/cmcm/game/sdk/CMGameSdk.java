// Stand-in for the CMCM "Anqu" game SDK (com.cmcm.game.sdk, not rebuilt): install records; login and pay answer later through the
// activity's onActivityResult (request code 666), not signed in / not paid unless a test signed in / set StandIn.paid.
package com.cmcm.game.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import java.lang.reflect.Method;

import standin.StandIn;

public class CMGameSdk {
	private static final int REQUEST_CODE = 666;
	private static Application application;

	public static void install(Application application) {
		CMGameSdk.application = application;
		StandIn.record("CMGameSdk.install");
	}

	public static void login(final Activity activity) {
		StandIn.later(new Runnable() {
			public void run() {
				boolean signedIn = StandIn.signedIn();
				Intent data = new Intent();
				data.putExtra("cm_key_login_result", new CMLoginResult(signedIn, signedIn ? StandIn.accountToken : null));
				deliver(activity, signedIn ? Activity.RESULT_OK : Activity.RESULT_CANCELED, data);
			}
		});
	}

	public static void pay(final Activity activity, final CMPayInfo info) {
		final String cpOrderId = info.getCpOrderId();
		StandIn.later(new Runnable() {
			public void run() {
				boolean paid = StandIn.paid;
				Intent data = new Intent();
				data.putExtra("cm_key_pay_result", new CMPayResult(paid, paid ? cpOrderId : null, cpOrderId));
				deliver(activity, paid ? Activity.RESULT_OK : Activity.RESULT_CANCELED, data);
			}
		});
	}

	// The SDK's own activity would finish with this result; the framework hands it to the caller's onActivityResult.
	private static void deliver(Activity activity, int resultCode, Intent data) {
		try {
			Method onActivityResult = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
			onActivityResult.setAccessible(true);
			onActivityResult.invoke(activity, REQUEST_CODE, resultCode, data);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}

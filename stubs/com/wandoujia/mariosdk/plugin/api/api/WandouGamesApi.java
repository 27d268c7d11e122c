// Stand-in for the Wandoujia game SDK (not rebuilt): login, logout, pay and lifecycle.
package com.wandoujia.mariosdk.plugin.api.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.wandoujia.mariosdk.plugin.api.model.callback.OnLoginFinishedListener;
import com.wandoujia.mariosdk.plugin.api.model.callback.OnLogoutFinishedListener;
import com.wandoujia.mariosdk.plugin.api.model.callback.OnPayFinishedListener;
import com.wandoujia.mariosdk.plugin.api.model.model.LoginFinishType;
import com.wandoujia.mariosdk.plugin.api.model.model.LogoutFinishType;
import com.wandoujia.mariosdk.plugin.api.model.model.PayResult;
import com.wandoujia.mariosdk.plugin.api.model.model.UnverifiedPlayer;

import standin.StandIn;

public class WandouGamesApi {
	final Context context;
	final String appKey;
	final String secretKey;

	public WandouGamesApi(Context context, String appKey, String secretKey) {
		this.context = context;
		this.appKey = appKey;
		this.secretKey = secretKey;
		StandIn.record("WandouGamesApi.<init> " + appKey);
	}

	/** Signed in only when StandIn has an account; otherwise the login ends as CANCEL. */
	public void login(final OnLoginFinishedListener listener) {
		// No login screen is shown, unlike the real SDK; the outcome is fixed by StandIn's account
		// when login is called.
		final boolean signedIn = StandIn.signedIn();
		final String id = StandIn.accountId;
		StandIn.later(new Runnable() {
			public void run() {
				if (signedIn) {
					listener.onLoginFinished(LoginFinishType.SUCCESS, new UnverifiedPlayer(id));
				} else {
					listener.onLoginFinished(LoginFinishType.CANCEL, null);
				}
			}
		});
	}

	public void logout(final OnLogoutFinishedListener listener) {
		StandIn.later(new Runnable() {
			public void run() {
				listener.onLoginFinished(LogoutFinishType.SUCCESS);
			}
		});
	}

	/** Paid for the caller's order only when StandIn.paid; otherwise the pay is cancelled. */
	public void pay(Activity activity, String productName, long price, long quantity, final String orderId,
			final OnPayFinishedListener listener) {
		// No pay screen is shown and price and quantity are ignored; StandIn.paid when pay is
		// called fixes the outcome.
		final boolean paid = StandIn.paid;
		StandIn.later(new Runnable() {
			public void run() {
				if (paid) {
					listener.onPaySuccess(new PayResult("PAY", "SUCCESS", "", true, orderId, ""));
				} else {
					listener.onPayFail(new PayResult("PAY", "CANCEL", "cancelled", false, orderId, ""));
				}
			}
		});
	}

	/**
	 * This hook and those below only record their call.
	 */
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		StandIn.record("WandouGamesApi.onActivityResult " + activity + " " + requestCode + " " + resultCode + " " + data);
	}

	public void init(Activity activity) {
		StandIn.record("WandouGamesApi.init " + activity);
	}

	public void onNewIntent(Activity activity) {
		StandIn.record("WandouGamesApi.onNewIntent " + activity);
	}

	public void onPause(Activity activity) {
		StandIn.record("WandouGamesApi.onPause " + activity);
	}

	public void onRestart(Activity activity) {
		StandIn.record("WandouGamesApi.onRestart " + activity);
	}

	public void onResume(Activity activity) {
		StandIn.record("WandouGamesApi.onResume " + activity);
	}

	public void onStop(Activity activity) {
		StandIn.record("WandouGamesApi.onStop " + activity);
	}
}

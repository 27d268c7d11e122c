// Stand-in for the China Mobile "And Game" (GameBase) billing SDK (cn.cmgame.billing, not rebuilt): init and more-games record, exit shows the stand-in exit dialog, billing answers not paid unless StandIn.paid.
package cn.cmgame.billing.api;

import android.app.Activity;

import standin.StandIn;

public class GameInterface {
	// the result codes IAPGameBaseWrapper switches on
	private static final int BILLING_SUCCESS = 1;
	private static final int BILLING_CANCEL = 3;

	private static Activity activity;

	public interface GameExitCallback {
		void onConfirmExit();

		void onCancelExit();
	}

	public interface IPayCallback {
		void onResult(int resultCode, String billingIndex, Object obj);
	}

	public static void initializeApp(Activity activity) {
		GameInterface.activity = activity;
		StandIn.record("GameInterface.initializeApp");
	}

	/** The user's music setting in the SDK (StandIn.musicEnabled). */
	public static boolean isMusicEnabled() {
		return StandIn.musicEnabled;
	}

	public static void viewMoreGames(Activity activity) {
		StandIn.record("GameInterface.viewMoreGames");
	}

	public static void exit(Activity activity, final GameExitCallback callback) {
		StandIn.record("GameInterface.exit");
		StandIn.exitDialog(activity, new Runnable() {
			public void run() {
				callback.onConfirmExit();
			}
		}, new Runnable() {
			public void run() {
				callback.onCancelExit();
			}
		});
	}

	public static void doBilling(Activity activity, boolean isRepeated, boolean isUseSms, final String billingIndex,
			final String cpParam, final IPayCallback callback) {
		StandIn.later(new Runnable() {
			public void run() {
				if (StandIn.paid) {
					callback.onResult(BILLING_SUCCESS, billingIndex, cpParam);
				} else {
					callback.onResult(BILLING_CANCEL, billingIndex, null);
				}
			}
		});
	}
}

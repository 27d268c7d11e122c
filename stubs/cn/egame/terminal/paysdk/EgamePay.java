// Stand-in for the China Telecom EGame ("Aiyouxi") SMS pay SDK (cn.egame.terminal.paysdk, not rebuilt; the first commit never names it):
// init and more-games record, exit shows the stand-in exit dialog, pay answers not paid (cancelled) unless StandIn.paid, later.
package cn.egame.terminal.paysdk;

import android.app.Activity;

import standin.StandIn;

public class EgamePay {
	public interface PayListener {
		void paySuccess(String toolAlias, String cpOrderId);

		void payFailed(String toolAlias, String cpOrderId, int errorCode);

		void payCancel(String toolAlias, String cpOrderId);
	}

	public interface ExitListener {
		void exit();

		void cancel();
	}

	private static Activity activity;

	public static void init(Activity activity) {
		EgamePay.activity = activity;
		StandIn.record("EgamePay.init");
	}

	public static void pay(Activity activity, final String toolAlias, final String cpOrderId, final PayListener listener) {
		StandIn.later(new Runnable() {
			public void run() {
				if (StandIn.paid) {
					listener.paySuccess(toolAlias, cpOrderId);
				} else {
					listener.payCancel(toolAlias, cpOrderId);
				}
			}
		});
	}

	public static void moreGame(Activity activity) {
		StandIn.record("EgamePay.moreGame");
	}

	public static void exit(Activity activity, final ExitListener listener) {
		StandIn.record("EgamePay.exit");
		StandIn.exitDialog(activity, new Runnable() {
			public void run() {
				listener.exit();
			}
		}, new Runnable() {
			public void run() {
				listener.cancel();
			}
		});
	}
}

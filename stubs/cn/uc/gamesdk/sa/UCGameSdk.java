// Stand-in for the UC (9game) single-game "sa" SDK (cn.uc.gamesdk.sa, not rebuilt; the first commit only probes this class by name):
// init and lifecycle record, exit shows the stand-in exit dialog, pay answers not paid (cancelled) unless StandIn.paid, later.
package cn.uc.gamesdk.sa;

import android.app.Activity;
import android.content.Intent;

import standin.StandIn;

public class UCGameSdk {
	public interface PayListener {
		void onSuccess(String cpOrderId);

		void onCancel(String cpOrderId);

		void onFail(String cpOrderId, String msg);
	}

	public interface ExitListener {
		void onExit();

		void onCancel();
	}

	private static UCGameSdk instance;
	private Activity activity;
	private String gameId;
	private Intent intent;

	public static UCGameSdk defaultSdk() {
		if (instance == null) {
			instance = new UCGameSdk();
		}
		return instance;
	}

	public void init(Activity activity, String gameId) {
		this.activity = activity;
		this.gameId = gameId;
		StandIn.record("UCGameSdk.init " + gameId);
	}

	public void lifeCycle(Activity activity, String event) {
		StandIn.record("UCGameSdk.lifeCycle " + event);
	}

	public void onNewIntent(Activity activity, Intent intent) {
		this.intent = intent;
		StandIn.record("UCGameSdk.onNewIntent " + intent);
	}

	public void pay(Activity activity, final String cpOrderId, String productName, String amount, String notifyUrl,
			String attachInfo, final PayListener listener) {
		StandIn.later(new Runnable() {
			public void run() {
				if (StandIn.paid) {
					listener.onSuccess(cpOrderId);
				} else {
					listener.onCancel(cpOrderId);
				}
			}
		});
	}

	public void exit(Activity activity, final ExitListener listener) {
		StandIn.record("UCGameSdk.exit");
		StandIn.exitDialog(activity, new Runnable() {
			public void run() {
				listener.onExit();
			}
		}, new Runnable() {
			public void run() {
				listener.onCancel();
			}
		});
	}
}

// Stand-in switchboard shared by the SDK stand-ins of stubs/ (not an SDK): what a test's own call sets.
package standin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import com.amazon.device.iap.PurchasingService;
import com.android.vending.billing.InAppBillingService;
import com.facebook.Session;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.ysdk.api.YSDKApi;
import com.unity3d.ads.UnityAds;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class StandIn {
	/** Pay calls answer paid only while a test's own call has set this. */
	public static volatile boolean paid = false;
	/** The signed-in account a test's own call gave; null id = not signed in. */
	public static String accountId, accountName, accountToken;
	/** Ad networks (by the name of their stand-in class) that a test's own call made an ad available on. */
	public static final Set<String> adsAvailable = new HashSet<String>();
	/** What init, statistics, push, crash, lifecycle and exit calls were given, in order ("Sdk.method arg..."). */
	public static final List<String> calls = new ArrayList<String>();
	/** The signed-in account's friends who play the game, {id, name, icon}, as a test's own call gave them. */
	public static final List<String[]> friends = new ArrayList<String[]>();
	/** The user's music setting in a store SDK; a test's own call may turn it off. */
	public static volatile boolean musicEnabled = true;

	private StandIn() {
	}

	public static void signIn(String id, String name, String token) {
		accountId = id;
		accountName = name;
		accountToken = token;
	}

	public static boolean signedIn() {
		return accountId != null;
	}

	public static synchronized void record(String call) {
		calls.add(call);
	}

	public static synchronized boolean called(String prefix) {
		for (String c : calls) {
			if (c.startsWith(prefix)) {
				return true;
			}
		}
		return false;
	}

	/** Answers later on the main looper, as an SDK does. */
	public static void later(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}

	/** The exit dialog of a store SDK: a plain dialog whose buttons answer the code's callback. */
	public static void exitDialog(Activity activity, final Runnable onConfirm, final Runnable onCancel) {
		new AlertDialog.Builder(activity).setMessage("Exit the game?")
				.setPositiveButton("Exit", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						onConfirm.run();
					}
				}).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if (onCancel != null) {
							onCancel.run();
						}
					}
				}).show();
	}

	public static synchronized void reset() {
		paid = false;
		accountId = accountName = accountToken = null;
		adsAvailable.clear();
		calls.clear();
		friends.clear();
		musicEnabled = true;
		// what the SDK stand-ins hold: purchases, catalogues, sessions, sign-ins, cached ads, requests
		InAppBillingService.reset();
		PurchasingService.reset();
		Session.reset();
		YSDKApi.reset();
		UnityAds.reset();
		WXAPIFactory.reset();
	}
}

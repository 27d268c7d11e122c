/*
 * Checks the report sent when an install-referrer broadcast arrives. The receiver's BASE_URL
 * points at the loopback server, and each broadcast must produce one request. Its query carries a
 * device ID, the whole referrer URL-encoded as cid, and the SIM's MCC.
 */
package com.mibetix.client.notify;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.mibetix.JellyTestCase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTelephonyManager;

public class InstallBroadcastReceiverTest extends JellyTestCase {
	@Test
	public void referrerReportCarriesDeviceCampaignAndMcc() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		ShadowTelephonyManager phone = shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
		phone.setSimOperator("46001");
		phone.setDeviceId("861234567890123");
		// BASE_URL is static, so from here on the receiver reports to the loopback server.
		InstallBroadcastReceiver.BASE_URL = serve() + "/cm_install";
		// The first ANDROID_ID is sent as deviceId; the other two are rejected, so the IMEI is
		// sent instead.
		String[][] cases = { { "a1b2c3d4e5f6a7b8", "a1b2c3d4e5f6a7b8" }, { "9774d56d682e549c", "861234567890123" },
				{ "a1b2c3", "861234567890123" } };
		for (String[] c : cases) {
			Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, c[0]);
			app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").setPackage(app.getPackageName())
					.putExtra("referrer", "utm_source=fb"));
			// Waits for one request more than have already arrived, so each case reads its own
			// report.
			awaitRequests(received.size() + 1);
			assertEquals("/cm_install?deviceId=" + c[1] + "&cid=utm_source%3Dfb&mcc=460", received.get(received.size() - 1)[1]);
		}
		app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").setPackage(app.getPackageName())
				.putExtra("referrer", "utm_source=fb&utm_content=summer sale"));
		awaitRequests(4);
		// The referrer is encoded as a whole: = becomes %3D, & becomes %26 and the space becomes
		// %20, not +.
		assertEquals("/cm_install?deviceId=861234567890123&cid=utm_source%3Dfb%26utm_content%3Dsummer%20sale&mcc=460", received.get(3)[1]);
	}
}

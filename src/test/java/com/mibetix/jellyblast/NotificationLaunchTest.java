/*
 * Launches the app three times through its launcher intent, each time carrying notification extras
 * with a different type and generateParams. It then checks that the local server receives exactly
 * one report: a POST to /report. After SomeUtils.en_deCode and then decompressv2, that body is
 * JSON with uid 1 and data holding sceneId 4 and statusId 2.
 */
package com.mibetix.jellyblast;

import static android.Manifest.permission.READ_PHONE_STATE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.mibetix.JellyTestCase;
import com.mibetix.platform.SomeUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class NotificationLaunchTest extends JellyTestCase {
	/** Starts the channel's launcher with a notification's extras, as its PendingIntent does, and follows it to the game. */
	private static void launch(String url, String type, String params) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// READ_PHONE_STATE is granted first, so the splash does not stop at a permission request.
		shadowOf(app).grantPermissions(READ_PHONE_STATE);
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).putExtra("notifyUID", "10001")
				.putExtra("notifyType", type).putExtra("notifyKey", "k1").putExtra("notifyURL", url).putExtra("generateParams", params);
		Activity current = null;
		// At most three activities; the loop ends at AppActivity or when an activity started
		// nothing, since getNextStartedActivity then gives null.
		for (int i = 0; i < 3 && !(current instanceof AppActivity) && intent != null; i++) {
			current = startActivity(intent);
			idle(3100);
			intent = shadowOf(current).getNextStartedActivity();
		}
		assertTrue(current instanceof AppActivity);
	}

	@Test
	public void notificationLaunchPostsItsReport() throws Exception {
		String url = serve() + "/report";
		launch(url, "x", "{\"uid\":1}");
		launch(url, "4", null);
		launch(url, "4", "{\"uid\":1,\"data\":\"old\"}");
		// Of the three launches (type "x", type "4" without params, type "4" with params), the
		// server must see only one request.
		awaitRequests(1);
		assertEquals(1, received.size());
		assertEquals("POST", received.get(0)[0]);
		assertEquals("/report", received.get(0)[1]);
		// Each received entry holds the method, path and body bytes at indices 0 to 2; the body is
		// decoded with en_deCode before it is decompressed.
		byte[] body = SomeUtils.decompressv2(SomeUtils.en_deCode((byte[]) received.get(0)[2]));
		JSONObject report = new JSONObject(new String(body, "UTF-8"));
		assertEquals(1, report.getInt("uid"));
		assertEquals(4, report.getJSONObject("data").getInt("sceneId"));
		assertEquals(2, report.getJSONObject("data").getInt("statusId"));
	}
}

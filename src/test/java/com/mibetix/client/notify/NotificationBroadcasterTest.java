/*
 * Sends the notification broadcast with a fixed set of extras, then checks the notification it
 * posts, the launch intent behind it and the report it sends. send idles the looper so the
 * receiver runs, then fetches the notification whose ID is the numeric notifyType. layout looks up
 * the custom layout resource by name so it can be compared with the big content view.
 */
package com.mibetix.client.notify;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.mibetix.JellyTestCase;
import com.mibetix.platform.SomeUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class NotificationBroadcasterTest extends JellyTestCase {
	private final Application app = RuntimeEnvironment.getApplication();

	private Notification send(String type, String bigTitle, String url) {
		app.sendBroadcast(new Intent(app, NotificationBroadcaster.class).putExtra("notifyUID", "10001")
				.putExtra("notifyType", type).putExtra("notifyKey", "k1").putExtra("bigContentTitle", bigTitle)
				.putExtra("notifyTitle", "Lives are full").putExtra("notifyContent", "Come back and play")
				.putExtra("generateParams", "{\"uid\":10001,\"event\":\"recall\"}").putExtra("notifyURL", url));
		idle(10);
		// notifyType doubles as the notification ID, so type 3 is read back as ID 3.
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(Integer.parseInt(type));
	}

	private int layout() {
		return app.getResources().getIdentifier("recall_notification_layout", "layout", app.getPackageName());
	}

	@Test
	public void broadcastPostsNotificationAndReport() throws Exception {
		String url = serve() + "/notify";
		Notification n = send("3", "Free gift", url);
		// A non-empty big title puts the custom layout in the big content view and becomes the
		// notification title.
		assertEquals(layout(), n.bigContentView.getLayoutId());
		assertEquals("Free gift", n.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Come back and play", n.extras.getString(Notification.EXTRA_TEXT));
		Intent open = shadowOf(n.contentIntent).getSavedIntent();
		// A tap opens the app's launch activity, with the notify extras and generateParams carried
		// over unchanged.
		assertEquals(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).getComponent(), open.getComponent());
		assertEquals("10001 3 k1 " + url, open.getStringExtra("notifyUID") + " " + open.getStringExtra("notifyType") + " "
				+ open.getStringExtra("notifyKey") + " " + open.getStringExtra("notifyURL"));
		assertEquals("{\"uid\":10001,\"event\":\"recall\"}", open.getStringExtra("generateParams"));
		awaitRequests(1);
		assertEquals("POST", received.get(0)[0]);
		assertEquals("/notify", received.get(0)[1]);
		// The POST body must be decoded with en_deCode and then decompressv2 before it parses as
		// JSON. uid and event come from generateParams, data.sceneId comes from notifyType, and
		// statusId is 0.
		JSONObject report = new JSONObject(new String(SomeUtils.decompressv2(SomeUtils.en_deCode((byte[]) received.get(0)[2]))));
		assertEquals("recall", report.getString("event"));
		assertEquals(10001, report.getInt("uid"));
		assertEquals(3, report.getJSONObject("data").getInt("sceneId"));
		assertEquals(0, report.getJSONObject("data").getInt("statusId"));
	}

	@Test
	public void withoutBigTitleThePlainNotificationIsPosted() throws Exception {
		// An empty big title keeps the default big view, and notifyTitle becomes the title.
		Notification n = send("4", "", "");
		assertNotEquals(layout(), n.bigContentView.getLayoutId());
		assertEquals("Lives are full", n.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("4", shadowOf(n.contentIntent).getSavedIntent().getStringExtra("notifyType"));
	}
}

package com.mibetix.jellyblast;

import static org.junit.Assert.*;

import android.content.Intent;

import com.mibetix.JellyTestCase;
import com.mibetix.platform.SomeUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

public class NotificationLaunchTest extends JellyTestCase {
	private static void launch(String url, String type, String params) {
		Intent intent = new Intent().putExtra("notifyUID", "10001").putExtra("notifyType", type)
				.putExtra("notifyKey", "k1").putExtra("notifyURL", url).putExtra("generateParams", params);
		Robolectric.buildActivity(AppActivity.class, intent).setup();
	}

	@Test
	public void notificationLaunchPostsItsReport() throws Exception {
		String url = serve() + "/report";
		launch(url, "x", "{\"uid\":1}");
		launch(url, "4", null);
		launch(url, "4", "{\"uid\":1,\"data\":\"old\"}");
		awaitRequests(1);
		assertEquals(1, received.size());
		assertEquals("POST", received.get(0)[0]);
		assertEquals("/report", received.get(0)[1]);
		byte[] body = SomeUtils.decompressv2(SomeUtils.en_deCode((byte[]) received.get(0)[2]));
		JSONObject report = new JSONObject(new String(body, "UTF-8"));
		assertEquals(1, report.getInt("uid"));
		assertEquals(4, report.getJSONObject("data").getInt("sceneId"));
		assertEquals(2, report.getJSONObject("data").getInt("statusId"));
	}
}

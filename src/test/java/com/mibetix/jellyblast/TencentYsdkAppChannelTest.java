/*
 * Builds TencentYsdkAppActivity with notify extras and a YSDK wake-up for platform 2 with open id
 * A. It then checks the GET click notify and that the game received two loginAction messages.
 */
package com.mibetix.jellyblast;

import static org.junit.Assert.*;

import android.content.Intent;

import com.mibetix.JellyTestCase;
import com.tencent.ysdk.api.YSDKApi;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import standin.Game;

public class TencentYsdkAppChannelTest extends JellyTestCase {
	@Test
	public void handsItsIntentToYsdkAndSendsItsNotify() throws Exception {
		Intent launch = new Intent(RuntimeEnvironment.getApplication(), TencentYsdkAppActivity.class)
				.putExtra("notifyURL", serve() + "/n").putExtra("notifyUID", "u").putExtra("notifyType", "t").putExtra("notifyKey", "k")
				.putExtra(YSDKApi.EXTRA_PLATFORM, 2).putExtra(YSDKApi.EXTRA_OPEN_ID, "A");
		Robolectric.buildActivity(TencentYsdkAppActivity.class, launch).setup();
		// The test waits for the server request first, then idles so main-looper work from the
		// wake-up runs before the counts are read.
		awaitRequests(1);
		idle(100);
		assertEquals("GET", received.get(0)[0]);
		// The query carries uid, type and key from the notify extras, followed by status=click.
		assertEquals("/n?uid=u&type=t&key=k&status=click", received.get(0)[1]);
		// the guest login at start, then the wake-up's WeChat login (3301: nobody signed in)
		assertEquals(2, Game.count("loginAction"));
	}
}

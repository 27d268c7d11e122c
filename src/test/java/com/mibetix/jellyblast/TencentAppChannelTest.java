/*
 * Tests TencentAppActivity. At creation it maps four native libraries, initialises GCloud,
 * TDataMaster, MsdkPlugin and WGPlatform, and sends a GET click notify built from the notify
 * extras. Its lifecycle and activity results are then forwarded to those SDKs. The second test
 * covers a wake-up intent for a different account: it is held back while startTime is under 30 s
 * ago, and answered with a dialog at once afterwards.
 */
package com.mibetix.jellyblast;

import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.content.Intent;

import com.mibetix.JellyTestCase;
import com.mibetix.platform.PlatformManager;
import com.mibetix.platform.yingyongbao.MsdkCallback;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;
import java.nio.file.Paths;

import standin.StandIn;

public class TencentAppChannelTest extends JellyTestCase {
	/**
	 * An explicit intent naming the activity class; each call returns a new Intent, so extras
	 * never carry over between uses.
	 */
	private static Intent intent() {
		return new Intent(RuntimeEnvironment.getApplication(), TencentAppActivity.class);
	}

	@Test
	public void startsTheTencentSdksAndSendsItsNotify() throws Exception {
		String url = serve() + "/notify";
		ActivityController<TencentAppActivity> c = Robolectric.buildActivity(TencentAppActivity.class, intent()
				.putExtra("notifyURL", url).putExtra("notifyUID", "u1").putExtra("notifyType", "t1").putExtra("notifyKey", "k1")).setup();
		// /proc/self/maps lists the files mapped into the test process, so finding lib<name>.so
		// there shows each native library was loaded.
		String maps = new String(Files.readAllBytes(Paths.get("/proc/self/maps")));
		for (String lib : new String[] { "abase", "TDataMaster", "gcloud", "MsdkAdapter" }) {
			assertTrue(lib, maps.contains("/lib" + lib + ".so"));
		}
		assertTrue(StandIn.called("GCloud.initialize " + TencentAppActivity.class.getName()));
		assertTrue(StandIn.called("TDataMaster.initialize " + TencentAppActivity.class.getName()));
		assertTrue(StandIn.called("MsdkPlugin.initialize YOUR_QQ_APP_ID YOUR_WX_APP_ID YOUR_OFFER_ID"));
		assertTrue(StandIn.called("WGPlatform.Initialized"));
		awaitRequests(1);
		assertEquals("GET", received.get(0)[0]);
		// The query is built in the order uid, type, key from the notifyUID, notifyType and
		// notifyKey extras, followed by status=click.
		assertEquals("/notify?uid=u1&type=t1&key=k1&status=click", received.get(0)[1]);

		// Even an empty new intent must reach GCloud.onNewIntent; request code 5 and result code 1
		// must be passed on unchanged.
		c.pause().resume().newIntent(new Intent());
		c.get().onActivityResult(5, 1, null);
		c.pause().stop().destroy();
		// Only whether each call happened is checked, not the order.
		for (String call : new String[] { "GCloud.onPause", "TDataMaster.onPause", "GCloud.onResume", "TDataMaster.onResume",
				"GCloud.onNewIntent", "GCloud.onActivityResult 5 1", "GCloud.onDestroy", "WGPlatform.onPause", "WGPlatform.onResume" }) {
			assertTrue(call, StandIn.called(call));
		}
	}

	@Test
	public void aDifferentAccountWakeupWaitsForTheGameInItsFirst30Seconds() throws Exception {
		// Account A is signed in before the activity is created.
		StandIn.signIn("A", "Ann", "t");
		ActivityController<TencentAppActivity> c = Robolectric.buildActivity(TencentAppActivity.class, intent()).setup();
		Cocos2dxHelper.setIntegerForKey("com.tencent.tmgp.jellyblast", 2);
		PlatformManager.login();
		idle(100);
		// A wake-up for openid B differs from A. Within the first 30 s no dialog appears;
		// need_select_account is set to 1 instead.
		c.newIntent(intent().putExtra("platform", 2).putExtra("openid", "B"));
		idle(100);
		assertNull(ShadowDialog.getLatestDialog());
		assertEquals(1, Cocos2dxHelper.getIntegerForKey("need_select_account", 0));
		// showDiffLogin shows the AlertDialog and clears the flag to 0. The read defaults of 0 and
		// 1 differ from the expected values, so a missing key fails.
		MsdkCallback.showDiffLogin();
		idle(100);
		assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog);
		assertEquals(0, Cocos2dxHelper.getIntegerForKey("need_select_account", 1));
		ShadowDialog.getLatestDialog().dismiss();

		// Moving startTime back 30000 ms makes the activity look 30 s old without waiting.
		TencentAppActivity.startTime -= 30000;
		// Clears the latest dialog, so the next check can only see a dialog shown for C.
		ShadowDialog.reset();
		c.newIntent(intent().putExtra("platform", 2).putExtra("openid", "C"));
		idle(100);
		assertTrue("after 30 s it asks at once", ShadowDialog.getLatestDialog().isShowing());
	}
}

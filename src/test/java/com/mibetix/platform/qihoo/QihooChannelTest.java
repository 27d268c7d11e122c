/*
 * Drives the game on the qihoo channel through its platform, purchase and exit entry points, and
 * checks what reaches the game and the SDK. Each case starts the game with startGame, calls a
 * static entry point and lets the main looper run with idle. It then reads what the game received
 * through Game.last, Game.count or action. Account and payment outcomes follow StandIn.signIn and
 * StandIn.paid as set before each call, so moving those lines changes which branch runs. The
 * purchase case points Game.gateway at serve() and compares the BI records that server receives.
 */
package com.mibetix.platform.qihoo;

import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Process;

import com.mibetix.JellyTestCase;
import com.mibetix.client.jni.DeviceManager;
import com.mibetix.jellyblast.AppActivity;
import com.mibetix.platform.PlatformManager;
import com.mibetix.platform.SomeUtils;
import com.mibetix.purchase.IAPWrapper;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import java.util.HashSet;
import java.util.Set;

import standin.Game;
import standin.StandIn;

public class QihooChannelTest extends JellyTestCase {
	@Test
	public void platformCallsReachTheGameWithTheAccountOrNotSignedIn() throws Exception {
		startGame();
		PlatformManager.login();
		PlatformManager.getFriends();
		idle(100);
		// With no signed-in account, login answers result 0 under platformName qihoo.
		assertEquals("{\"platformName\":\"qihoo\",\"result\":\"0\"}", Game.last("getUserAction"));
		PlatformManager.share("T##D###enable_callback");
		idle(100);
		// With no account, friends arrive as an empty list, and the share does not reach the
		// invokeActivity 2069 call.
		assertEquals("{\"platformName\":\"qihoo\",\"friendIds\":[]}", Game.last("getFriendsAction"));
		assertFalse(StandIn.called("Matrix.invokeActivity 2069"));

		StandIn.signIn("360u", "Qi", "tok");
		PlatformManager.invite("come");
		idle(100);
		// Once signed in, an invite opens invokeActivity 526 and passes the invite text as sms.
		assertTrue(StandIn.called("Matrix.invokeActivity 526") && StandIn.calls.toString().contains("sms=come"));
		PlatformManager.login();
		idle(100);
		// After signIn, the login's user data carries the signed-in id and name, and its result
		// turns from 0 to 1.
		assertEquals("{\"id\":\"360u\",\"name\":\"Qi\"}", action("getUserAction").getJSONObject("data").toString());
		assertEquals("1", action("getUserAction").getString("result"));
		PlatformManager.share("T##D###enable_callback");
		PlatformManager.getFriends();
		idle(100);
		assertTrue(StandIn.called("Matrix.invokeActivity 2069") && StandIn.calls.toString().contains("share_desc=D"));
		assertEquals(0, action("on360SDKShareResult").getInt("errno"));
		// The getFriends calls before and after sign-in each reach the game, giving a count of 2.
		assertEquals(2, Game.count("getFriendsAction"));

		PlatformManager.initPush();
		PlatformManager.initStatistic();
		// initPush and initStatistic are checked only for reaching their SDK init calls.
		assertTrue(StandIn.called("QPushAgent.init") && StandIn.called("QHStatDo.init"));
	}

	@Test
	public void friendsOfTheSignedInAccountReachTheGame() throws Exception {
		// Friends are added before the game starts, and each one reaches the game as an object of
		// id, name and icon.
		StandIn.friends.add(new String[] { "360f", "Fang", "f.png" });
		startGame();
		StandIn.signIn("360u", "Qi", "tok");
		PlatformManager.login();
		idle(100);
		PlatformManager.getFriends();
		idle(100);
		assertEquals("{\"platformName\":\"qihoo\",\"friendIds\":[{\"id\":\"360f\",\"name\":\"Fang\",\"icon\":\"f.png\"}]}",
				Game.last("getFriendsAction"));
	}

	@Test
	public void purchaseReportsCancelThenSuccessAndLogsBi() throws Exception {
		Game.gateway = serve();
		// The reply body is encoded with en_deCodeV2(true) and then compressed, the reverse of the
		// decompress-then-decode applied to received bodies below.
		reply = SomeUtils.compress(SomeUtils.en_deCodeV2("{\"error\":0}".getBytes(), true));
		startGame();
		IAPWrapper.init("");
		idle(10);
		IAPWrapper.purchase("{\"platform\":\"Qihoo\",\"productID\":\"FewGoldGem\",\"orderID\":\"o1\",\"price\":6}");
		idle(100);
		JSONObject r = action("purchaseAction");
		// StandIn.paid is still false here, so the first order is reported as cancel.
		assertEquals("Qihoo cancel FewGoldGem o1", r.get("platform") + " " + r.get("result") + " " + r.get("productID") + " " + r.get("orderID"));
		StandIn.paid = true;
		IAPWrapper.purchase("{\"platform\":\"Qihoo\",\"productID\":\"FewGoldGem\",\"orderID\":\"o2\",\"price\":6}");
		idle(100);
		assertEquals("success o2", action("purchaseAction").get("result") + " " + action("purchaseAction").get("orderID"));

		// Each order logs a start record and an outcome record, so two orders give four. They are
		// compared as a set, so their order of arrival does not matter.
		awaitRequests(4);
		Set<String> bi = new HashSet<String>();
		for (Object[] q : received) {
			// q[2] holds the request body, which is decompressed and then decoded with
			// en_deCodeV2(false) before data.bi_data is read.
			JSONObject b = new JSONObject(new String(SomeUtils.en_deCodeV2(SomeUtils.decompressv2((byte[]) q[2]), false)))
					.getJSONObject("data").getJSONObject("bi_data");
			bi.add(b.get("order") + " " + b.get("status") + " " + b.get("product"));
		}
		assertEquals(new HashSet<String>(java.util.Arrays.asList("o1 start FewGoldGem", "o1 cancel FewGoldGem",
				"o2 start FewGoldGem", "o2 success FewGoldGem")), bi);
	}

	@Test
	public void exitGameAsksThe360DialogAndExitsOnlyOnExit() throws Exception {
		AppActivity a = startGame();
		DeviceManager.exitGame();
		idle(10);
		assertTrue(StandIn.called("Matrix.statEventInfo"));
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle(10);
		assertFalse(a.isFinishing());
		DeviceManager.exitGame();
		idle(10);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(10);
		// Only the positive button finishes the activity and kills the process, which
		// ShadowProcess records rather than ending the JVM.
		assertTrue(a.isFinishing() && ShadowProcess.wasKilled(Process.myPid()));
	}
}

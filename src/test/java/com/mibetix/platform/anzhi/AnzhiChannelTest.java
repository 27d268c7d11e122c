/*
 * Tests the Anzhi channel. Login without an account reports result 0 and no user; after
 * StandIn.signIn it reports result 1 and the account's id and name. exitGame shows an AlertDialog:
 * its negative button keeps the game, and its positive button calls AnzhidjPay.exitGame, finishes
 * the activity and kills the process.
 */
package com.mibetix.platform.anzhi;

import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Process;

import com.mibetix.JellyTestCase;
import com.mibetix.client.jni.DeviceManager;
import com.mibetix.jellyblast.AppActivity;
import com.mibetix.platform.PlatformManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import standin.Game;
import standin.StandIn;

public class AnzhiChannelTest extends JellyTestCase {
	@Test
	public void loginReportsNotSignedInThenTheAccount() throws Exception {
		startGame();
		PlatformManager.login();
		// Ten simulated milliseconds let the login answer posted to the main looper reach the
		// game.
		idle(10);
		assertEquals("{\"platform\":\"anzhi\",\"result\":\"0\"}", Game.last("loginAction"));
		// A failed login sends no getUserAction at all.
		assertNull(Game.last("getUserAction"));
		StandIn.signIn("az1", "Zhi", "sid");
		PlatformManager.login();
		idle(10);
		assertEquals("1", action("loginAction").getString("result"));
		// The platform key is "platform" in loginAction but "platformName" in getUserAction.
		assertEquals("{\"platformName\":\"anzhi\",\"result\":\"1\",\"data\":{\"id\":\"az1\",\"name\":\"Zhi\"}}", Game.last("getUserAction"));
	}

	@Test
	public void exitGameGoesThroughAnzhisDialogAndExitsOnlyOnExit() throws Exception {
		AppActivity a = startGame();
		DeviceManager.exitGame();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle(10);
		// The negative button must neither finish the activity nor exit.
		assertFalse(a.isFinishing());
		DeviceManager.exitGame();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(10);
		assertTrue(StandIn.called("AnzhidjPay.exitGame") && a.isFinishing() && ShadowProcess.wasKilled(Process.myPid()));
	}
}

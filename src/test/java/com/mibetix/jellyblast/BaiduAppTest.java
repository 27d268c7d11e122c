/*
 * Checks that BaiduAppActivity initialises the DKPlatform SDK in two stages, logs in, and sends
 * exit through the SDK's dialog.
 */
package com.mibetix.jellyblast;

import static org.junit.Assert.*;

import android.os.Process;

import com.mibetix.JellyTestCase;
import com.mibetix.client.jni.DeviceManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

import java.util.Arrays;

import standin.StandIn;

public class BaiduAppTest extends JellyTestCase {
	@Test
	public void sdkInitLogsInAndExitGoesThroughItsDialog() {
		// Sets the sign-in values that StandIn will return before the activity starts.
		StandIn.signIn("42", "bd", "tok");
		BaiduAppActivity game = Robolectric.buildActivity(BaiduAppActivity.class).setup().get();
		// Each recorded call ends with its arguments, so the activity's string form is appended to
		// match it.
		String a = " " + game;
		assertTrue(StandIn.calls.contains("DKPlatform.init" + a + " false SDK_PAY"));
		// The second-stage init calls run only after the looper is idled, and they must come back
		// to back in this order.
		idle(100);
		int i = StandIn.calls.indexOf("DKPlatform.invokeBDInit" + a);
		assertEquals(Arrays.asList("DKPlatform.invokeBDInit" + a, "DKPlatform.bdgameInit" + a), StandIn.calls.subList(i, i + 2));
		assertTrue(ShadowLog.getLogsForTag("BaiduPlatformManager").stream().anyMatch(l -> l.msg.equals("login success")));

		DeviceManager.exitGame();
		assertTrue(StandIn.calls.contains("DKPlatform.bdgameExit" + a));
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));
		assertTrue(answerExitDialog(game, true));
	}
}

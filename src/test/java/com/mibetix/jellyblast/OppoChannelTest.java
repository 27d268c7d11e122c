/*
 * Tests the Oppo channel. OppoSplashActivity writes is_from_gamecenter into the Cocos2dxPrefsFile
 * preferences according to the launch intent's "from" extra. The game's moreGame and exitGame
 * calls reach GameCenterSDK.
 */
package com.mibetix.jellyblast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Process;

import com.mibetix.JellyTestCase;
import com.mibetix.client.jni.DeviceManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

import standin.StandIn;

public class OppoChannelTest extends JellyTestCase {
	private static int flagAfterSplash(Intent intent) {
		Robolectric.buildActivity(OppoSplashActivity.class, intent).setup();
		// The default of -1 marks a missing key, so a splash that writes nothing fails both checks
		// below.
		return RuntimeEnvironment.getApplication().getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE).getInt("is_from_gamecenter", -1);
	}

	@Test
	public void splashStoresTheGameCentreFlag() {
		Intent main = new Intent(Intent.ACTION_MAIN);
		// A copy of the main intent with "from" set to com.nearme.gamecenter gives 1; the plain
		// intent then overwrites the same key with 0.
		assertEquals(1, flagAfterSplash(new Intent(main).putExtra("from", "com.nearme.gamecenter")));
		assertEquals(0, flagAfterSplash(main));
	}

	@Test
	public void moreGameAndExitReachTheOppoSdk() {
		AppActivity game = startGame();
		assertTrue(StandIn.called("GameCenterSDK.onResume"));
		DeviceManager.moreGame();
		assertTrue(StandIn.called("GameCenterSDK.launchGameCenter"));
		DeviceManager.exitGame();
		assertTrue(StandIn.called("GameCenterSDK.onExit"));
		// onExit alone does not kill the process; the process ends only once the exit dialog is
		// answered.
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));
		assertTrue(answerExitDialog(game, true));
	}
}

/*
 * Checks that MiGameSdk is started with the application before any test code runs, receives the
 * game activity's onCreate, and handles exitGame: declining keeps the game running and confirming
 * ends it.
 */
package com.mibetix.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import com.mibetix.JellyTestCase;
import com.mibetix.client.jni.DeviceManager;
import com.mibetix.jellyblast.AppActivity;

import com.xiaomi.gamecenter.sdk.MiGameSdk;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import standin.StandIn;

public class XiaomiChannelTest extends JellyTestCase {
	@Test
	public void miSdkStartsWithTheAppAndTheGameAndOwnsTheExit() throws Exception {
		// JellyApplication started the SDK before the test's reset of the records: read what it kept
		Field app = MiGameSdk.class.getDeclaredField("app");
		app.setAccessible(true);
		// The private static app field must hold the test's application object.
		assertEquals(RuntimeEnvironment.getApplication(), app.get(null));
		AppActivity game = startGame();
		// The SDK's onCreate is recorded once startGame has created the activity.
		assertTrue(StandIn.called("MiGameSdk.onCreate"));
		DeviceManager.exitGame();
		assertTrue(StandIn.called("MiGameSdk.exit"));
		assertFalse(answerExitDialog(game, false));
		DeviceManager.exitGame();
		assertTrue(answerExitDialog(game, true));
	}
}

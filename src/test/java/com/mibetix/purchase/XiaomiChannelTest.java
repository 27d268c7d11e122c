package com.mibetix.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.os.Process;

import com.mibetix.JellyTestCase;
import com.mibetix.client.jni.DeviceManager;
import com.mibetix.jellyblast.AppActivity;

import com.xiaomi.gamecenter.sdk.MiGameSdk;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

import java.lang.reflect.Field;

import standin.StandIn;

public class XiaomiChannelTest extends JellyTestCase {
	@Test
	public void miSdkStartsWithTheAppAndTheGameAndOwnsTheExit() throws Exception {
		// JellyApplication started the SDK before the test's reset of the records: read what it kept
		Field app = MiGameSdk.class.getDeclaredField("app");
		app.setAccessible(true);
		assertEquals(RuntimeEnvironment.getApplication(), app.get(null));
		AppActivity game = startGame();
		assertTrue(StandIn.called("MiGameSdk.onCreate"));
		DeviceManager.exitGame();
		assertTrue(StandIn.called("MiGameSdk.exit"));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle(10);
		assertFalse(game.isFinishing());
		DeviceManager.exitGame();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle(10);
		assertTrue(game.isFinishing());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}
}

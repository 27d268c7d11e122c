/*
 * Checks that the Aiyouxi splash reports notification clicks, and that moreGame and exitGame go
 * through the EgamePay calls.
 */
package com.mibetix.jellyblast;

import static org.junit.Assert.*;

import android.content.Intent;
import android.os.Process;

import com.mibetix.JellyTestCase;
import com.mibetix.client.jni.DeviceManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowProcess;

import standin.StandIn;

public class AiyouxiChannelTest extends JellyTestCase {
	@Test
	public void splashFromANotificationReportsTheClick() throws Exception {
		// A splash started with notify extras sends a GET to notifyURL with uid, type and key
		// taken from them, plus status=click.
		Intent intent = new Intent().putExtra("notifyUID", "u7").putExtra("notifyType", "3")
				.putExtra("notifyKey", "k9").putExtra("notifyURL", serve() + "/click");
		Robolectric.buildActivity(AiyouxiSplashActivity.class, intent).setup();
		awaitRequests(1);
		assertEquals("GET", received.get(0)[0]);
		assertEquals("/click?uid=u7&type=3&key=k9&status=click", received.get(0)[1]);
	}

	@Test
	public void exitAndMoreGamesReachTheEgameSdk() {
		AppActivity game = startGame();
		DeviceManager.moreGame();
		assertTrue(StandIn.called("EgamePay.moreGame"));
		DeviceManager.exitGame();
		assertTrue(StandIn.called("EgamePay.exit"));
		// exitGame only shows the SDK's dialog; the game finishes and its process is killed only
		// after the user confirms.
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));
		assertTrue(answerExitDialog(game, true));
	}
}

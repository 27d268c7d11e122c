/*
 * Checks the Vivo channel: exitGame opens the Vivo SDK's exit dialog over the game activity, and
 * only the confirm button ends the game. Also checks that a purchase interrupted by a pause and
 * resume is answered once.
 */
package com.mibetix.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.ContextWrapper;
import android.os.Process;

import com.mibetix.JellyTestCase;
import com.mibetix.client.jni.DeviceManager;
import com.mibetix.jellyblast.AppActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

import standin.Game;
import standin.StandIn;

public class VivoChannelTest extends JellyTestCase {
	@Test
	public void exitGameShowsTheVivoDialogAndExitsOnConfirm() {
		AppActivity game = startGame();
		DeviceManager.exitGame();
		assertTrue(StandIn.called("VivoUnionSDK.exit"));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The dialog's context wraps the game activity itself.
		assertEquals(game, ((ContextWrapper) dialog.getContext()).getBaseContext());
		// The negative button declines, so the process must stay alive.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle(10);
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));
		DeviceManager.exitGame();
		// A second exitGame answered with confirm ends the game.
		assertTrue(answerExitDialog(game, true));
	}

	@Test
	public void aResumeAfterThePayScreenDoesNotAnswerTwice() throws Exception {
		ActivityController<AppActivity> c = Robolectric.buildActivity(AppActivity.class).setup();
		IAPWrapper._activity = c.get();
		Game.gateway = serve();
		IAPWrapper.init("");
		IAPWrapper.purchase("{\"platform\":\"Vivo\",\"productID\":\"SomeGoldGem\",\"productName\":\"Gems\",\"price\":\"6\",\"orderID\":\"o-1\"}");
		// The pause and resume come while the payment is pending, as when the pay screen opens and
		// closes.
		c.pause().resume();
		idle(1500);
		assertEquals(1, Game.count("purchaseAction"));
		// The single answer is fail, not cancel, with StandIn.paid left false.
		assertEquals("Vivo fail", action("purchaseAction").getString("platform") + " " + action("purchaseAction").getString("result"));
	}
}

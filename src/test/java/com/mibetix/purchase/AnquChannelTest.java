/*
 * Checks that an SMS-platform purchase goes to IAPAnquWrapper. That wrapper signs in through the
 * cmcm game SDK before paying, reports under platform Anqu, and needs a fresh sign-in after the
 * SDK's logout arrives as an activity result.
 */
package com.mibetix.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.cmcm.game.sdk.CMLogoutResult;
import com.mibetix.JellyTestCase;
import com.mibetix.jellyblast.AppActivity;

import org.junit.Test;

import java.lang.reflect.Method;

import standin.Game;
import standin.StandIn;

public class AnquChannelTest extends JellyTestCase {
	private static String buy() throws Exception {
		// Buys SomeGoldGem as order o-1 and returns the platform, result, product and order joined
		// by spaces.
		IAPWrapper.purchase("{\"platform\":\"SMS\",\"productID\":\"SomeGoldGem\",\"productName\":\"Gems\",\"price\":\"6\",\"orderID\":\"o-1\"}");
		idle(100);
		return action("purchaseAction").getString("platform") + " " + action("purchaseAction").getString("result") + " "
				+ action("purchaseAction").getString("productID") + " " + action("purchaseAction").getString("orderID");
	}

	@Test
	public void smsPurchaseSignsInAndPaysThroughTheActivityResult() throws Exception {
		AppActivity game = startGame();
		Game.gateway = serve();
		assertTrue(IAPWrapper.getInstance() instanceof IAPAnquWrapper);
		IAPWrapper.init("");
		idle(10);
		// With no account, the purchase fails with the reason "login error".
		assertEquals("Anqu fail SomeGoldGem o-1", buy());
		assertEquals("login error", action("purchaseAction").getString("reason"));

		StandIn.signIn("cm-1", "player", "cm-token");
		StandIn.paid = true;
		assertEquals("Anqu success SomeGoldGem o-1", buy());
		StandIn.paid = false;
		// Signed in but unpaid, the purchase gives error rather than cancel or fail.
		assertEquals("Anqu error SomeGoldGem o-1", buy());

		// the SDK's logout comes back through the activity too: the next purchase signs in again
		Method result = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
		result.setAccessible(true);
		result.invoke(game, 666, Activity.RESULT_OK, new Intent().putExtra("cm_key_logout_result", new CMLogoutResult(true)));
		StandIn.signIn(null, null, null);
		StandIn.paid = true;
		// After that logout, and with no account, the purchase fails again; four purchases give
		// four actions.
		assertEquals("Anqu fail SomeGoldGem o-1", buy());
		assertEquals(4, Game.count("purchaseAction"));
	}
}

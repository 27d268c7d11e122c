/*
 * Exercises the GameBase channel: billing through GameInterface by product, plus the exit,
 * more-games and music calls that DeviceManager routes to it. buy() sends an SMS purchase with
 * order o-1 and returns the newest purchaseAction the game received.
 */
package com.mibetix.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import com.mibetix.JellyTestCase;
import com.mibetix.client.jni.DeviceManager;
import com.mibetix.jellyblast.AppActivity;

import org.json.JSONObject;
import java.nio.file.Files;
import java.nio.file.Paths;
import org.junit.Test;

import standin.Game;
import standin.StandIn;

public class GamebaseChannelTest extends JellyTestCase {
	private static JSONObject buy(String product) throws Exception {
		IAPWrapper.purchase("{\"platform\":\"SMS\",\"productID\":\"" + product + "\",\"productName\":\"Gems\",\"price\":\"6\",\"orderID\":\"o-1\"}");
		// GameInterface.doBilling answers through StandIn.later, so the answer exists only after
		// idling.
		idle(100);
		return action("purchaseAction");
	}

	@Test
	public void billingThroughGameInterfaceByProductIndex() throws Exception {
		IAPWrapper._activity = startGame();
		Game.gateway = serve();
		IAPWrapper.init("");
		assertTrue(StandIn.called("GameInterface.initializeApp"));
		// With StandIn.paid false the SDK reports a cancel; the answer names the GameBase platform
		// and the requested product.
		assertEquals("GameBase cancel FewGoldGem", buy("FewGoldGem").getString("platform") + " "
				+ action("purchaseAction").getString("result") + " " + action("purchaseAction").getString("productID"));
		// A product the channel does not know answers fail with a reason text instead of cancel.
		assertEquals("fail 未找到平台支付项", buy("Nope").getString("result") + " " + action("purchaseAction").getString("reason"));
		StandIn.paid = true;
		JSONObject paid = buy("SomeGoldGem");
		assertEquals("success SomeGoldGem", paid.getString("result") + " " + paid.getString("productID"));
		// The paid answer carries a generated 16-character order id, the length getOrderID gives
		// in IAPWrapperTest, instead of o-1.
		assertEquals(16, paid.getString("orderID").length());
		// One answer per purchase, the failed one included.
		assertEquals(3, Game.count("purchaseAction"));
	}

	@Test
	public void exitMoreGamesAndMusicGoToGameInterface() throws Exception {
		AppActivity game = startGame();
		IAPWrapper._activity = game;
		// JellyApplication loaded the game base SDK's native library
		assertTrue(new String(Files.readAllBytes(Paths.get("/proc/self/maps"))).contains("/libmegjb.so"));
		// DeviceManager turns the SDK's boolean music setting into "1" or "0".
		assertEquals("1", DeviceManager.isMusicEnabled());
		StandIn.musicEnabled = false;
		assertEquals("0", DeviceManager.isMusicEnabled());
		DeviceManager.moreGame();
		assertTrue(StandIn.called("GameInterface.viewMoreGames"));
		DeviceManager.exitGame();
		// Declining the exit dialog keeps the game running, so exitGame can be called again.
		assertFalse(answerExitDialog(game, false));
		DeviceManager.exitGame();
		assertTrue(answerExitDialog(game, true));
	}
}

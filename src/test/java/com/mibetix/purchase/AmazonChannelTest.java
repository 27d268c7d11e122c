/*
 * Checks the Amazon purchase path through IAPWrapper and PurchasingService: the catalogue lookup
 * at init, purchase answers, and a paid receipt handed back on the next init until finishPurchase
 * fulfils it.
 */
package com.mibetix.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.amazon.device.iap.PurchasingService;
import com.mibetix.JellyTestCase;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import standin.Game;
import standin.StandIn;

public class AmazonChannelTest extends JellyTestCase {
	private static final String BUY = "{\"platform\":\"Amazon\",\"productID\":\"SomeGoldGem\",\"orderID\":\"o-1\"}";

	@Test
	public void catalogueProductsReachTheGameAndUnknownSkusDoNot() throws Exception {
		// Only SKUs known to PurchasingService come back, so ManyGoldGem is requested but absent
		// from GoodsInfo.
		PurchasingService.addProduct("SomeGoldGem", "{\"sku\":\"SomeGoldGem\",\"price\":\"$0.99\"}");
		startGame();
		IAPWrapper.init("SomeGoldGem,ManyGoldGem");
		idle(1500);
		assertEquals("{\"GoodsInfo\":[{\"sku\":\"SomeGoldGem\",\"price\":\"$0.99\"}]}", Game.last("UpdatePurchaseDataAction"));
	}

	@Test
	public void amazonPurchaseIsAnsweredAndHandedBackUntilFulfilled() throws Exception {
		startGame();
		IAPWrapper.init("SomeGoldGem");
		idle(1500);
		// An init with no earlier purchase hands nothing back.
		assertEquals(0, Game.count("purchaseAction"));

		IAPWrapper.purchase(BUY);
		idle(100);
		assertEquals("fail SomeGoldGem", action("purchaseAction").getString("result") + " " + action("purchaseAction").getString("productID"));
		// Without a signed-in user the purchase fails, and a toast states the reason.
		assertEquals("User is not logged in.", ShadowToast.getTextOfLatestToast());

		StandIn.signIn("amzn-1", "A", null);
		StandIn.paid = true;
		IAPWrapper.purchase(BUY);
		idle(100);
		JSONObject paid = action("purchaseAction");
		// orderType carries the Amazon user id, not the order id.
		assertEquals("Amazon success SomeGoldGem amzn-1", paid.getString("platform") + " " + paid.getString("result") + " "
				+ paid.getString("productID") + " " + paid.getString("orderType"));
		String receipt = paid.getString("receipt");

		// not fulfilled: the next start hands the receipt back once
		IAPWrapper.init("SomeGoldGem");
		idle(1500);
		// The count of 3 is the fail, the success, and the receipt handed back by this init.
		assertEquals(3, Game.count("purchaseAction"));
		assertEquals(receipt, action("purchaseAction").getString("receipt"));
		// finishPurchase takes the receipt and SKU joined by ## and marks that receipt FULFILLED.
		IAPWrapper.finishPurchase(receipt + "##SomeGoldGem");
		idle(10);
		assertTrue(StandIn.called("PurchasingService.notifyFulfillment " + receipt + " FULFILLED"));
	}
}

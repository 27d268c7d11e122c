/*
 * Covers IAPWrapper's static entry points: purchase answers through the game's purchaseAction,
 * getInstance picks the store wrapper, and the helpers build answers, order ids and finish calls.
 * Tests clear the private static _instance by reflection so getInstance chooses again, and put it
 * back afterwards. fields() joins the named JSON values with spaces for one-line comparisons.
 */
package com.mibetix.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.telephony.TelephonyManager;

import com.mibetix.JellyTestCase;

import org.json.JSONObject;
import org.junit.Test;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.Game;
import standin.StandIn;

public class IAPWrapperTest extends JellyTestCase {
	private static final String BUY = "{\"productID\":\"OneYuanGift\",\"platform\":\"SMS\",\"orderID\":\"o1\"}";

	@Test
	public void smsPurchaseAnswersTheGameOncePerCall() throws Exception {
		IAPWrapper._activity = startGame();
		Game.gateway = serve();
		IAPWrapper.purchase(BUY);
		// Before init the purchase is refused with initError -101, and that refusal still counts
		// as an answer.
		assertEquals("initError -101", fields(action("purchaseAction"), "result", "reason"));

		IAPWrapper.init("");
		assertTrue(StandIn.called("Purchase.init"));
		IAPWrapper.purchase(BUY);
		idle(100);
		// Two answers after two calls: the earlier refusal and this cancel.
		assertEquals(2, Game.count("purchaseAction"));
		// With StandIn.paid false the MM wrapper answers cancel, echoing the product and order id.
		assertEquals("MM cancel OneYuanGift o1", fields(action("purchaseAction"), "platform", "result", "productID", "orderID"));

		StandIn.paid = true;
		IAPWrapper.purchase(BUY);
		idle(100);
		assertEquals(3, Game.count("purchaseAction"));
		assertEquals("success OneYuanGift o1", fields(action("purchaseAction"), "result", "productID", "orderID"));
	}

	@Test
	public void theStoreIsChosenByPlatformIdThenSim() throws Exception {
		IAPWrapper._activity = startGame();
		Field instance = IAPWrapper.class.getDeclaredField("_instance");
		instance.setAccessible(true);
		Object[][] picks = { { 30, IAPUcWrapper.class }, { 100, IAPiPayNowWrapper.class }, { 142, IAPHuaWeiWrapper.class },
				{ 145, IAPAnquWrapper.class }, { 133, IAPMMWrapper.class }, { 0, IAPMMWrapper.class } };
		for (Object[] pick : picks) {
			// With _instance cleared, getInstance chooses again from Game.platform.
			instance.set(null, null);
			Game.platform = (Integer) pick[0];
			assertEquals(pick[1], IAPWrapper.getInstance().getClass());
		}
		// The last pick leaves Game.platform at 0, so the SIM operator decides here; these two
		// operator codes lead to different wrappers.
		Object[][] sims = { { "46001", IAPWSWrapper.class }, { "46011", IAPAiyouxiWrapper.class } };
		for (Object[] sim : sims) {
			instance.set(null, null);
			shadowOf(IAPWrapper._activity.getSystemService(TelephonyManager.class)).setSimOperator((String) sim[0]);
			assertEquals(sim[1], IAPWrapper.getInstance().getClass());
		}
		// Cleared so later calls choose again instead of keeping the wrapper picked for the last
		// SIM.
		instance.set(null, null);
	}

	@Test
	public void badRequestsAndTheWrapperRules() throws Exception {
		IAPWrapper._activity = startGame();
		// Unparsable JSON answers error -106 with an empty productID.
		IAPWrapper.purchase("{productID");
		assertEquals("error -106 ", fields(action("purchaseAction"), "result", "reason", "productID"));
		// An empty productID and a missing platform both go unanswered, so the count stays at 1.
		IAPWrapper.purchase("{\"productID\":\"\",\"platform\":\"SMS\"}");
		IAPWrapper.purchase("{\"productID\":\"OneYuanGift\"}");
		assertEquals(1, Game.count("purchaseAction"));
		// A platform name the wrapper does not know answers error -107, once idle has run.
		IAPWrapper.purchase("{\"productID\":\"OneYuanGift\",\"platform\":\"Nokia\"}");
		idle(100);
		assertEquals("error -107 ", fields(action("purchaseAction"), "result", "reason", "productID"));

		IAPWrapper w = (IAPWrapper) IAPWrapper.getInstance();
		JSONObject json = new JSONObject(w.buildPurchaseJson("payed", "why", "p1", "o1", "t1", "sub"));
		// Eight keys: the six arguments plus platform and packageName.
		assertEquals(8, json.length());
		assertEquals("MM payed why p1 o1 t1 sub com.mibetix.jelly.baidu",
				fields(json, "platform", "result", "reason", "productID", "orderID", "receipt", "orderType", "packageName"));

		Game.userId = 10001;
		Game.userLevel = 1;
		// With user 10001 and level 1, the first 11 characters are fixed; 10001 in base 32 is
		// "9oh", zero-padded here to seven characters.
		String id = w.getOrderID();
		assertEquals("00009oh0100", id.substring(0, 11));
		// The tail is SystemClock.elapsedRealtime() modulo 2^25 written in base 32, so at most
		// five digits; the check needs the clock not to move between the two reads.
		assertEquals(SystemClock.elapsedRealtime() % (1L << 25), Long.parseLong(id.substring(11), 32));
		Game.userLevel = 1024;
		// Level 1024 lengthens the fixed prefix to 12 characters, while the whole id is still
		// expected to be 16.
		assertEquals("00009oh10000", w.getOrderID().substring(0, 12));
		assertEquals(16, w.getOrderID().length());

		Field f = IAPWrapper.class.getDeclaredField("_instance");
		f.setAccessible(true);
		final List<String> finished = new ArrayList<String>();
		// A wrapper whose finishPayment only records its arguments, showing which inputs
		// finishPurchase passes on.
		f.set(null, new IAPWrapper() {
			public void initPayment() {
			}

			public void startPayment(String p) {
			}

			public void finishPayment(String order, String product) {
				finished.add(order + "/" + product);
			}
		});
		try {
			// Only "o1##p1", an order and a product split by "##", reaches finishPayment; a
			// missing separator, a third part or an empty product is dropped. Every call returns
			// an empty string.
			for (String s : new String[] { "o1##p1", "o1p1", "o1##p1##x", "o1##" }) {
				assertEquals("", IAPWrapper.finishPurchase(s));
			}
		} finally {
			// Restored in finally so that a failing assertion does not leave the recording wrapper
			// installed.
			f.set(null, w);
		}
		assertEquals(Arrays.asList("o1/p1"), finished);
	}

	private static String fields(JSONObject json, String... keys) throws Exception {
		List<String> values = new ArrayList<String>();
		for (String k : keys) {
			// getString throws on a missing key, so an absent field fails the test instead of
			// comparing as empty.
			values.add(json.getString(k));
		}
		return String.join(" ", values);
	}
}

/*
 * Sends the same order through every channel wrapper, once unpaid and once paid, and checks that
 * each answers exactly once under its own platform name with the product and order id passed
 * through. start() rebuilds the state a game launch creates: it initialises the channel SDKs their
 * activities would start and reuses one gateway server across starts. The last test stores an open
 * iPayNow order, restarts, and expects the order to be settled from the database.
 */
package com.mibetix.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Handler;

import com.mibetix.JellyTestCase;
import com.mibetix.jellyblast.AppActivity;
import com.mibetix.platform.anzhi.AnzhiPlatformManager;

import org.json.JSONObject;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import standin.Game;
import standin.StandIn;

public class PurchaseDispatchTest extends JellyTestCase {
	/**
	 * Twenty platform names, each used once per run as the order's platform field.
	 */
	private static final String[] PLATFORMS = { "Baidu", IAPQHWrapper.PLATFORM, IAPiPayNowWrapper.PLATFORM,
			IAPTencentWrapper.PLATFORM, IAPAlipayWrapper.PLATFORM, IAPVivoWrapper.PLATFORM, IAPAnzhiWrapper.PLATFOMR,
			IAPMiWrapper.PLATFORM, IAPUcWrapper.PLATFORM, IAPCoolpadWrapper.PLATFORM, IAPLenovoWrapper.PLATFORM,
			IAPHuaWeiWrapper.PLATFORM, IAPJinliWrapper.PLATFORM, IAPLeTVWrapper.PLATFORM, IAPOppoWrapper.PLATFORM,
			IAPSamsungWrapper.PLATFORM, IAPIqiyiWrapper.PLATFORM, IAPZhuoYiWrapper.PLATFORM, IAPAnquWrapper.PLATFORM,
			IAPMeizuWrapper.PLATFORM };

	private static String order(String platform) {
		return "{\"platform\":\"" + platform + "\",\"productID\":\"SomeGoldGem\",\"productName\":\"Gems\",\"price\":\"6\",\"orderID\":\"o-1\"}";
	}

	private String gateway;

	/** A new start of the game: the SDKs started as the channels' activities start them. */
	private void start() throws Exception {
		// Cleared so that nothing from an earlier start carries into this one.
		IAPWrapper._activity = null;
		IAPWrapper.dbHelper = null;
		// The server is started once per test; a restart keeps the same gateway URL.
		Game.gateway = gateway = gateway == null ? serve() : gateway;
		AppActivity act = startGame();
		AnzhiPlatformManager.getInstance().onCreate(act, new Handler());
		IAPZhuoYiWrapper.newInstance().onCreate(act);
		IAPIqiyiWrapper.newInstance().onCreate(act);
		IAPCoolpadWrapper.newInstance().onCreate(act);
		IAPWrapper.init("");
		idle(10);
		// as MSDKManager after a login; Anqu's answers reach it only on the Anqu platform id
		IAPTencentWrapper.newInstance().initMidas("open", "key", "sid", "st", "pf", "pfKey");
		// Set only after init and the Midas setup, so that Anqu's answers find the Anqu id while
		// the purchases below are still routed by their platform field.
		Game.platform = 145;
	}

	private static List<JSONObject> results(String platform) throws Exception {
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (String[] a : Game.actions) {
			// Matches each answer on its platform field, so an answer given under another name is
			// not counted here and breaks the final total instead.
			if (a[0].equals("purchaseAction") && platform.equals(new JSONObject(a[1]).optString("platform"))) {
				found.add(new JSONObject(a[1]));
			}
		}
		return found;
	}

	private void buyThroughEveryWrapper(boolean paid) throws Exception {
		start();
		StandIn.paid = paid;
		for (String p : PLATFORMS) {
			IAPWrapper.purchase(order(p));
			// Polls up to 200 rounds for the first answer; the first round only idles, and later
			// rounds also sleep 5 ms.
			for (int i = 0; i < 200 && results(p).isEmpty(); i++) {
				idle(10);
				Thread.sleep(i == 0 ? 0 : 5);
			}
			// A further 100 ms gives a late second answer time to arrive, so the size check below
			// can reject it.
			idle(100);
			List<JSONObject> got = results(p);
			assertEquals(p + " " + got, 1, got.size());
			assertEquals(p, "SomeGoldGem", got.get(0).getString("productID"));
			assertEquals(p, "o-1", got.get(0).getString("orderID"));
			// The result must be success exactly when paid; any other result counts as unpaid.
			assertEquals(p + " " + got, paid, "success".equals(got.get(0).getString("result")));
		}
		// The total equals the list length, so no answer came under a name outside it.
		assertEquals(PLATFORMS.length, Game.count("purchaseAction"));
	}

	@Test
	public void everyWrapperAnswersOnceNotPaid() throws Exception {
		buyThroughEveryWrapper(false);
	}

	@Test
	public void everyWrapperAnswersOncePaid() throws Exception {
		StandIn.signIn("cm-1", "player", "cm-token");
		buyThroughEveryWrapper(true);
	}

	@Test
	public void iPayNowKeepsTheOpenOrderAndSettlesItAtTheNextStart() throws Exception {
		start();
		IAPWrapper.purchase(order(IAPiPayNowWrapper.PLATFORM));
		// The open order is already in the database when purchase returns, before any answer.
		List<IAPDbHelper.IapModel> open = IAPWrapper.dbHelper.getIaps();
		assertEquals(1, open.size());
		assertEquals(IAPiPayNowWrapper.PLATFORM, open.get(0).getPlatform());
		idle(100);
		// The answer, here a cancel, removes the open order.
		assertTrue(IAPWrapper.dbHelper.getIaps().isEmpty());
		assertEquals("cancel", action("purchaseAction").getString("result"));

		// the game ended before the plugin answered: the next start asks the plugin about the order
		IAPWrapper.dbHelper.insertIap(open.get(0));
		Game.reset();
		StandIn.paid = true;
		start();
		// The next start is expected to ask about the stored order and answer success, using the
		// stored record's order as the receipt.
		idle(5000);
		JSONObject restored = action("purchaseAction");
		assertEquals("success", restored.getString("result"));
		assertEquals("o-1", restored.getString("orderID"));
		assertEquals(open.get(0).getOrder(), restored.getString("receipt"));
		assertTrue(IAPWrapper.dbHelper.getIaps().isEmpty());
	}
}

/*
 * Tests the Cmcm channel's Facebook, AppsFlyer, Google Play billing, stats init request and video
 * ads. Each test drives DeviceManager, PlatformManager, IAPWrapper or VideoAdManager. It then
 * checks the JSON messages the game receives through Game, plus the calls recorded in StandIn or
 * AppsFlyerLib.events. The ad helper turns a videoAdAction JSON into a "status type result" string
 * for short comparisons.
 */
package com.mibetix.platform.facebook;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Build;

import com.android.vending.billing.InAppBillingService;
import com.android.volley.RequestQueue;
import com.appsflyer.AppsFlyerLib;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.mibetix.JellyTestCase;
import com.mibetix.client.android.NetworkManager;
import com.mibetix.client.jni.DeviceManager;
import com.mibetix.jellyblast.AppActivity;
import com.mibetix.jellyblast.AppSplashActivity;
import com.mibetix.platform.PlatformManager;
import com.mibetix.platform.ads.VideoAdManager;
import com.mibetix.purchase.IAPWrapper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import standin.Game;
import standin.StandIn;

public class CmcmChannelTest extends JellyTestCase {
	@Test
	public void facebookLoginFriendsSwitchAndSharesReachTheGameAndTheSdk() throws Exception {
		AppActivity a = startGame();
		PlatformManager.login();
		PlatformManager.getFriends();
		idle(10);
		// Before anyone signs in, login and user both answer result 0 and friends answer an empty
		// list.
		assertEquals("{\"platform\":\"fb\",\"result\":\"0\"}", Game.last("loginAction"));
		assertEquals("{\"platformName\":\"fb\",\"result\":\"0\"}", Game.last("getUserAction"));
		assertEquals("{\"platformName\":\"fb\",\"friendIds\":[]}", Game.last("getFriendsAction"));

		StandIn.signIn("fb1", "Bob", "t1");
		PlatformManager.login();
		idle(10);
		assertEquals("1", action("loginAction").getString("result"));
		JSONObject u = action("getUserAction").getJSONObject("data");
		assertEquals("fb1 Bob https://graph.facebook.com/fb1/picture", u.get("id") + " " + u.get("name") + " " + u.get("icon"));
		// A friend entry holds an id, a name and a null third value; only id and name reach the
		// game.
		StandIn.friends.add(new String[] { "fb7", "Eve", null });
		PlatformManager.getFriends();
		idle(10);
		JSONObject friend = action("getFriendsAction").getJSONArray("friendIds").getJSONObject(0);
		assertEquals("fb7 Eve", friend.get("id") + " " + friend.get("name"));
		StandIn.signIn("fb2", "Ann", "t2");
		PlatformManager.switchAcount();
		idle(10);
		// Still 2 after switchAcount: switching sends a new user and clears the session, but sends
		// no friends list.
		assertEquals(2, Game.count("getFriendsAction"));
		assertTrue(StandIn.called("Session.closeAndClearTokenInformation"));
		assertEquals("fb2", action("getUserAction").getJSONObject("data").getString("id"));

		DeviceManager.logFacebookEvents("level_up");
		DeviceManager.sendPhoto("/sdcard/p.png");
		DeviceManager.sendInviteRequest("join");
		DeviceManager.sendShareContentRequest("http://pic", "src", "http://link", "Jelly", "desc");
		DeviceManager.openFacebookFansPage("jb");
		assertTrue(StandIn.called("AppEventsLogger.logEvent level_up"));
		assertTrue(StandIn.called("FacebookDialog.present photos [/sdcard/p.png]"));
		assertTrue(StandIn.called("WebDialog.show apprequests") && StandIn.called("WebDialog.show feed"));
		assertEquals(Uri.parse("https://www.facebook.com/jb"), shadowOf(a).getNextStartedActivity().getData());
		DeviceManager.callAdvertisingID();
		// The advertising id arrives later, so the test polls up to 200 times, sleeping 10 ms of
		// real time and idling 10 ms of simulated time each round.
		for (int i = 0; i < 200 && Game.last("advertisingIDAction") == null; i++) {
			Thread.sleep(10);
			idle(10);
		}
		assertEquals(AdvertisingIdClient.getAdvertisingIdInfo(a).getId(), action("advertisingIDAction").get("advertisingID"));
	}

	@Test
	public void appsFlyerUidAndInstallEvent() throws Exception {
		startGame();
		String uid = DeviceManager.getAppsFlyerUID();
		assertEquals(AppsFlyerLib.getAppsFlyerUID(null), uid);
		DeviceManager.sendInstallEvent("{\"user_id\":\"42\",\"service_time\":\"1700\"}");
		Object[] e = AppsFlyerLib.events.get(AppsFlyerLib.events.size() - 1);
		assertEquals("af_initiated_checkout", e[0]);
		Map<?, ?> v = (Map<?, ?>) e[1];
		// user_id becomes af_customer_user_id, service_time becomes af_param_1, and the AppsFlyer
		// uid becomes af_param_3.
		assertEquals("42 1700 " + uid, v.get("af_customer_user_id") + " " + v.get("af_param_1") + " " + v.get("af_param_3"));
	}

	@Test
	public void googleBillingSkusCancelPaidRestoreAndConsume() throws Exception {
		// The gateway points at the local server before the game starts.
		Game.gateway = serve();
		// Prices are given in micros: 990000 is 0.99 and 4990000 is 4.99.
		InAppBillingService.addSku("SomeGoldGem", "{\"productId\":\"SomeGoldGem\",\"price_amount_micros\":990000,\"price_currency_code\":\"EUR\"}");
		InAppBillingService.addSku("ManyGoldGem", "{\"productId\":\"ManyGoldGem\",\"price_amount_micros\":4990000,\"price_currency_code\":\"EUR\"}");
		startGame();
		IAPWrapper.init("SomeGoldGem,ManyGoldGem");
		idle(10);
		JSONArray goods = action("UpdatePurchaseDataAction").getJSONArray("GoodsInfo");
		assertEquals("SomeGoldGem ManyGoldGem", goods.getJSONObject(0).get("productId") + " " + goods.getJSONObject(1).get("productId"));

		String buy = "{\"platform\":\"GooglePlayMfp\",\"productID\":\"SomeGoldGem\",\"price\":\"0.99\"}";
		IAPWrapper.purchase(buy);
		idle(10);
		// Without StandIn.paid the purchase fails with reason -1005 and also logs a Facebook
		// purchase-cancel event.
		assertEquals("fail -1005", action("purchaseAction").get("result") + " " + action("purchaseAction").get("reason"));
		assertTrue(StandIn.called("AppEventsLogger.logEvent fb_mobile_purchase_cancel"));
		StandIn.paid = true;
		IAPWrapper.purchase(buy);
		idle(10);
		JSONObject paid = action("purchaseAction");
		assertEquals("success SomeGoldGem", paid.get("result") + " " + paid.get("productID"));
		// The order id travels as the receipt's developerPayload, tying the receipt to this order.
		assertEquals(paid.getString("orderID"), new JSONObject(paid.getString("receipt")).getString("developerPayload"));

		IAPWrapper.restore();
		idle(10);
		// Restoring before consumption resends the owned purchase. That makes three purchaseAction
		// messages (fail, success, restore), so the count minus 1 is 2.
		assertEquals(2, Game.count("purchaseAction") - 1);
		assertEquals(paid.getString("orderType"), action("purchaseAction").getString("orderType"));
		// The argument is "orderID##productID". Consuming logs af_purchase with the SKU's 990000
		// micros as 0.99 and its currency EUR.
		IAPWrapper.finishPurchase(paid.getString("orderID") + "##SomeGoldGem");
		idle(10);
		Object[] e = AppsFlyerLib.events.get(AppsFlyerLib.events.size() - 1);
		assertEquals("af_purchase 0.99 EUR", e[0] + " " + ((Map<?, ?>) e[1]).get("af_revenue") + " " + ((Map<?, ?>) e[1]).get("af_currency"));
		IAPWrapper.restore();
		idle(10);
		// After consumption, restore finds nothing owned and the count stays at 3.
		assertEquals(3, Game.count("purchaseAction"));
		IAPWrapper.purchase(buy);
		idle(10);
		assertEquals(4, Game.count("purchaseAction"));
		assertEquals("success", action("purchaseAction").get("result"));
		// The same SKU can be bought again once consumed, and the new purchase gets a new order
		// id.
		assertNotEquals(paid.get("orderID"), action("purchaseAction").get("orderID"));
	}

	@Test
	public void splashQueuesTheInitRequestWithTheDeviceParameters() throws Exception {
		// Reflection reads the private request queue of the NetworkManager instance for the
		// application.
		Field f = NetworkManager.class.getDeclaredField("_requestQueue");
		f.setAccessible(true);
		RequestQueue q = (RequestQueue) f.get(NetworkManager.getInstance(RuntimeEnvironment.getApplication()));
		q.stop(); // the fixed URL is read here, never contacted
		Robolectric.buildActivity(AppSplashActivity.class).create();
		final List<String> urls = new ArrayList<String>();
		// The filter records and cancels only requests whose URL contains stats.example; the &&
		// means only matching URLs are added.
		q.cancelAll(r -> r.getUrl().contains("stats.example") && urls.add(r.getUrl()));
		q.start();
		assertEquals(1, urls.size());
		Uri u = Uri.parse(urls.get(0));
		assertEquals("stats.example/init", u.getHost() + u.getPath());
		// ukey, package and api, the last being the device's SDK_INT, are checked by value; the
		// remaining parameters only need to be present.
		assertEquals("YOUR_UKEY com.jellyblast.cmcm " + Build.VERSION.SDK_INT,
				u.getQueryParameter("ukey") + " " + u.getQueryParameter("package") + " " + u.getQueryParameter("api"));
		for (String p : new String[] { "deviceID", "ver", "model", "android", "name", "locale" }) {
			assertNotNull(p, u.getQueryParameter(p));
		}
	}

	@Test
	public void videoAdsFollowThePriorityAndReportLoadAndShow() throws Exception {
		startGame();
		StandIn.adsAvailable.add("AppLovinSdk");
		StandIn.adsAvailable.add("InMobiSdk");
		VideoAdManager.initAds("3,4,7");
		idle(10);
		List<String> loads = new ArrayList<String>();
		for (String[] act : Game.actions) {
			if (act[0].equals("videoAdAction")) {
				loads.add(ad(act[1]));
			}
		}
		// Ads are loaded in the given priority order; type 4 reports result 0 while types 3 and 7
		// report 1.
		assertEquals("[load 3 1, load 4 0, load 7 1]", loads.toString());
		assertTrue(StandIn.called("AdColony.configure") && StandIn.called("InMobiSdk.init"));
		for (String type : new String[] { "3", "7" }) {
			// isAdReady returns the first ready type in priority order; showing it reports result
			// 1, which leaves 7 as the next ready type.
			assertEquals(type, VideoAdManager.isAdReady());
			VideoAdManager.showAd();
			idle(10);
			assertEquals("show " + type + " 1", ad(Game.last("videoAdAction")));
		}
		// With no ad ready, showAd returns "0" and reports show with type 0 and result 0.
		assertEquals("0", VideoAdManager.showAd());
		assertEquals("show 0 0", ad(Game.last("videoAdAction")));
		VideoAdManager.manualLoadAds("7");
		idle(10);
		assertEquals("load 7 1", ad(Game.last("videoAdAction")));
		VideoAdManager.manualLoadAds("4");
		// Type 4 refuses a manual load, answering result 0 with an errorMsg.
		assertEquals("load 4 0 This ad is not support manual load!", ad(Game.last("videoAdAction")) + " " + action("videoAdAction").get("errorMsg"));
	}

	private static String ad(String params) throws Exception {
		JSONObject j = new JSONObject(params);
		return j.get("status") + " " + j.get("type") + " " + j.get("result");
	}
}

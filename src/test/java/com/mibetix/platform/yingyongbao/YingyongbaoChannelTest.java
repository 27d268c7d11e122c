/*
 * Checks the YSDK-based Yingyongbao channel. It covers the login made at every start, WeChat login
 * and logout, and the login and purchase watchdogs that fire after the activity resumes. It also
 * covers wakeup intents for another account and payments sent through PayApi.buyGoods. start
 * builds and resumes a fresh AppActivity, then idles so that its startup login has reported before
 * actions are read. The watchdog cases reset the paused main-looper queue before pause and resume,
 * so only timers posted from then on can run.
 */
package com.mibetix.platform.yingyongbao;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.mibetix.JellyTestCase;
import com.mibetix.jellyblast.AppActivity;
import com.mibetix.platform.PlatformManager;
import com.mibetix.platform.qq.QQJniInterface;
import com.mibetix.platform.weixin.WeixinJniInterface;
import com.mibetix.purchase.IAPWrapper;
import com.tencent.ysdk.api.YSDKApi;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedMessageQueue;

import standin.Game;
import standin.StandIn;

public class YingyongbaoChannelTest extends JellyTestCase {
	private static ActivityController<AppActivity> start() {
		ActivityController<AppActivity> c = Robolectric.buildActivity(AppActivity.class).setup();
		idle(100);
		return c;
	}

	private static String purchase(String order) throws Exception {
		IAPWrapper.purchase("{\"productID\":\"p1\",\"productName\":\"Gems\",\"price\":6,\"orderID\":\"" + order + "\",\"platform\":\"Tencent\"}");
		idle(100);
		return action("purchaseAction").getString("result");
	}

	private static Intent wakeup(String openId) {
		// Wakeups carry YSDK's platform and open-id extras, with platform 2 used throughout.
		return new Intent().putExtra(YSDKApi.EXTRA_PLATFORM, 2).putExtra(YSDKApi.EXTRA_OPEN_ID, openId);
	}

	@Test
	public void guestLoginAtStartThenWeChatLoginAndLogout() throws Exception {
		start();
		// Without an account the first start already reports result 0, and login adds a second
		// action with flag -1.
		assertEquals("0", action("loginAction").getString("result"));
		PlatformManager.login();
		idle(100);
		assertEquals(2, Game.count("loginAction"));
		assertEquals(-1, action("loginAction").getInt("flag"));

		StandIn.signIn("oid1", "Nick", "t");
		// A second start after signIn reports oid1 but sends no user info. The later login brings
		// loginAction to 4 and sends user data under platformName fb.
		start();
		JSONObject r = action("loginAction");
		assertEquals("1", r.getString("result"));
		assertEquals("oid1", r.getString("messageInfo"));
		assertNull("no user info for a guest", action("getUserAction"));
		PlatformManager.login();
		idle(100);
		assertEquals(4, Game.count("loginAction"));
		r = action("getUserAction");
		assertEquals("fb", r.getString("platformName"));
		assertEquals("oid1", r.getJSONObject("data").getString("id"));
		assertEquals("Nick", r.getJSONObject("data").getString("name"));

		PlatformManager.logout();
		idle(100);
		assertTrue(StandIn.called("YSDKApi.logout"));
		assertEquals(2, Cocos2dxHelper.getIntegerForKey("AccountModeKey", -1));
	}

	@Test
	public void aWeChatLoginWithNoAnswerTimesOutAtResume() throws Exception {
		ActivityController<AppActivity> c = start();
		PlatformManager.login();
		((ShadowPausedMessageQueue) shadowOf(Looper.getMainLooper().getQueue())).reset();
		c.pause().resume();
		idle(5100);
		assertEquals(-99, action("loginAction").getInt("flag"));
	}

	@Test
	public void wakeupsLogInOrAskOnADifferentAccount() throws Exception {
		StandIn.signIn("A", "Ann", "t");
		ActivityController<AppActivity> c = start();
		PackageInfo wx = new PackageInfo();
		wx.packageName = "com.tencent.mm";
		shadowOf(c.get().getPackageManager()).installPackage(wx);
		assertEquals("1", WeixinJniInterface.isWXAppInstalled());
		assertEquals("0", QQJniInterface.isQQAppInstalled());
		// With A logged in, a wakeup for B asks first, and the positive button keeps A.
		c.newIntent(wakeup("B"));
		idle(100);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle(100);
		assertEquals("cancel keeps A", 1, Game.count("loginAction"));

		c.newIntent(wakeup("B"));
		idle(100);
		StandIn.signIn("B", "Bob", "t");
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		idle(100);
		// The neutral button switches account. The third-newest action has flag 3303, and B then
		// logs in with the name Bob.
		assertEquals(3303, new JSONObject(Game.actions.get(Game.actions.size() - 3)[1]).getInt("flag"));
		assertEquals("B", action("loginAction").getString("messageInfo"));
		assertEquals("Bob", action("getUserAction").getJSONObject("data").getString("name"));

		PlatformManager.logout();
		idle(100);
		// After logout, the same wakeup logs B in directly without a dialog.
		c.newIntent(wakeup("B"));
		idle(100);
		assertEquals("3301 logs in again", 4, Game.count("loginAction"));
		assertEquals("1", action("loginAction").getString("result"));
	}

	@Test
	public void purchaseGoesToYsdkPayWithAWatchdogOnResume() throws Exception {
		Game.gateway = serve();
		ActivityController<AppActivity> c = start();
		IAPWrapper.init("");
		// buyGoods receives a payitem starting with p1. An unpaid purchase is cancel, and a paid
		// one is success reported under platform Yingyongbao.
		assertEquals("cancel", purchase("o1"));
		assertTrue(StandIn.called("PayApi.buyGoods payitem=p1*"));
		StandIn.paid = true;
		assertEquals("success", purchase("o2"));
		assertEquals("10001|1|0|p1", new JSONObject(action("purchaseAction").getString("orderType")).getString("extendInfo"));
		assertEquals("Yingyongbao", action("purchaseAction").getString("platform"));

		// Order o3 gets no answer. There is nothing 4900 ms after resume, and by 5100 ms the
		// watchdog fails it with reason -33334.
		IAPWrapper.purchase("{\"productID\":\"p1\",\"productName\":\"Gems\",\"price\":6,\"orderID\":\"o3\",\"platform\":\"Tencent\"}");
		((ShadowPausedMessageQueue) shadowOf(Looper.getMainLooper().getQueue())).reset();
		c.pause().resume();
		idle(4900);
		assertEquals(2, Game.count("purchaseAction"));
		idle(200);
		JSONObject r = action("purchaseAction");
		assertEquals("fail", r.getString("result"));
		assertEquals("-33334", r.getString("reason"));
		assertEquals("o3", r.getString("orderID"));
	}
}

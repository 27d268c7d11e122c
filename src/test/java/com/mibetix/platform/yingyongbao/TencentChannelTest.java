/*
 * Checks the MSDK-based Tencent channel. It covers QQ login and the account it reports, purchases
 * that need that login, wakeup intents that log in or ask before switching account, the splash
 * delay, MSDK ad views, and shares routed to WGPlatform. freshManagers clears
 * MSDKManager._instance and IAPTencentWrapper._wrapper before every case, so that no login or
 * wrapper carries from one case into the next. Results reach the game as loginAction,
 * getUserAction, purchaseAction and share callback actions.
 */
package com.mibetix.platform.yingyongbao;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.mibetix.JellyTestCase;
import com.mibetix.client.jni.DeviceManager;
import com.mibetix.jellyblast.AppActivity;
import com.mibetix.platform.PlatformManager;
import com.mibetix.platform.ads.VideoAdManager;
import com.mibetix.platform.qq.QQJniInterface;
import com.mibetix.platform.weixin.WeixinJniInterface;
import com.mibetix.purchase.IAPTencentWrapper;
import com.mibetix.purchase.IAPWrapper;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

import standin.Game;
import standin.StandIn;

public class TencentChannelTest extends JellyTestCase {
	@Before
	public void freshManagers() throws Exception {
		// The field names must match the private statics exactly, or getDeclaredField throws.
		Field f = MSDKManager.class.getDeclaredField("_instance");
		f.setAccessible(true);
		f.set(null, null);
		f = IAPTencentWrapper.class.getDeclaredField("_wrapper");
		f.setAccessible(true);
		f.set(null, null);
	}

	/** The game's login screen stores the chosen platform (2 = QQ) before calling login. */
	private static void loginWithQQ() {
		Cocos2dxHelper.setIntegerForKey("com.tencent.tmgp.jellyblast", 2);
		PlatformManager.login();
		idle(100);
	}

	/**
	 * Builds a launch intent for AppActivity with platform 2 and the given openid as extras.
	 */
	private static Intent wakeup(String openId) {
		return new Intent(RuntimeEnvironment.getApplication(), AppActivity.class).putExtra("platform", 2).putExtra("openid", openId);
	}

	/**
	 * Buys p1 under the given order, checks that the answer belongs to that order, and returns its
	 * result string.
	 */
	private static String purchase(String order) throws Exception {
		IAPWrapper.purchase("{\"productID\":\"p1\",\"productName\":\"Gems\",\"price\":6,\"orderID\":\"" + order + "\",\"platform\":\"Tencent\"}");
		idle(100);
		JSONObject r = action("purchaseAction");
		assertEquals(order, r.getString("orderID"));
		return r.getString("result");
	}

	@Test
	public void loginReportsTheAccountOrAFailure() throws Exception {
		startGame();
		loginWithQQ();
		// Without an account, login fails with result 0 and flag -1 and sends no user info.
		JSONObject r = action("loginAction");
		assertEquals("0", r.getString("result"));
		assertEquals(-1, r.getInt("flag"));
		assertNull(action("getUserAction"));

		StandIn.signIn("oid1", "Nick", "tok1");
		loginWithQQ();
		r = action("loginAction");
		// When signed in, login reports the openid as messageInfo and the user data under
		// platformName sina, then hands the openid to the ad SDK and to Midas init.
		assertEquals("1", r.getString("result"));
		assertEquals("oid1", r.getString("messageInfo"));
		r = action("getUserAction");
		assertEquals("1", r.getString("result"));
		assertEquals("sina", r.getString("platformName"));
		assertEquals("oid1", r.getJSONObject("data").getString("id"));
		assertEquals("Nick", r.getJSONObject("data").getString("name"));
		assertEquals("登录授权成功", ShadowToast.getTextOfLatestToast());
		assertTrue(StandIn.called("AdSDK.setLoginData 0 YOUR_QQ_APP_ID oid1 0"));
		assertTrue(StandIn.called("APMidasPayAPI.init YOUR_QQ_APP_ID oid1 openid kp_actoken"));
	}

	@Test
	public void purchaseNeedsTheMsdkLoginAndLogoutEndsIt() throws Exception {
		startGame();
		Game.gateway = serve();
		IAPWrapper.init("");
		// Before any MSDK login the purchase fails with reason -105.
		assertEquals("fail", purchase("o1"));
		assertEquals("-105", action("purchaseAction").getString("reason"));

		StandIn.signIn("oid1", "Nick", "tok1");
		loginWithQQ();
		// Once logged in, an unpaid purchase is cancel and a paid one is success, with extendInfo
		// of the form 10001|1|0|productID.
		assertEquals("cancel", purchase("o2"));
		StandIn.paid = true;
		assertEquals("success", purchase("o3"));
		JSONObject paid = new JSONObject(action("purchaseAction").getString("orderType"));
		assertEquals("10001|1|0|p1", paid.getString("extendInfo"));

		// Logout stores 2 under AccountModeKey and ends the login, so the next purchase fails
		// again.
		PlatformManager.logout();
		idle(100);
		assertEquals(2, Cocos2dxHelper.getIntegerForKey("AccountModeKey", -1));
		assertEquals("fail", purchase("o4"));
	}

	@Test
	public void wakeupLogsInAndADifferentAccountAsks() throws Exception {
		StandIn.signIn("A", "Ann", "t");
		// The game is created straight from a wakeup for the signed-in account A, and it sends no
		// loginAction until login is called.
		ActivityController<AppActivity> game = Robolectric.buildActivity(AppActivity.class, wakeup("A")).setup();
		idle(100);
		assertNotNull("3002: the game is asked to authorise", Game.last("qqAuth"));
		assertNull(action("loginAction"));
		PlatformManager.login();
		idle(100);
		assertEquals("A", action("loginAction").getString("messageInfo"));

		// A wakeup for a different openid raises a dialog instead of switching at once.
		game.newIntent(wakeup("B"));
		idle(100);
		AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("异账号提示", shadowOf(ask).getTitle());
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle(100);
		assertEquals("cancel keeps A", 1, Game.count("loginAction"));

		game.newIntent(wakeup("B"));
		idle(100);
		StandIn.signIn("B", "Bob", "t");
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		idle(100);
		assertEquals(3003, new JSONObject(Game.actions.get(Game.actions.size() - 3)[1]).getInt("flag"));
		JSONObject r = action("loginAction");
		assertEquals("1", r.getString("result"));
		assertEquals("B", r.getString("messageInfo"));
	}

	@Test
	public void splashHidesNoEarlierThanTwoSecondsAfterTheGameStarts() {
		AppActivity game = startGame();
		// The splash view is looked up by its resource name at run time.
		View splash = game.findViewById(game.getResources().getIdentifier("id_splash_layout", "id", game.getPackageName()));
		DeviceManager.hideSplash();
		idle(900);
		// The hide lands between 900 and 1100 ms after hideSplash is called.
		assertEquals(View.VISIBLE, splash.getVisibility());
		idle(200);
		assertEquals(View.GONE, splash.getVisibility());
	}

	@Test
	public void msdkAdsShowWhenTheAdSdkHasOne() {
		startGame();
		// Launch always tries the start ad, which logs "no ad" until AdSDK is added to
		// adsAvailable.
		assertTrue(StandIn.called("AdSDK.showStartAdView no ad"));
		VideoAdManager.initAds("true");
		assertTrue(StandIn.called("AdSDK.showFloatingAdView no ad"));
		StandIn.adsAvailable.add("AdSDK");
		// initAds("true") shows the floating ad, initAds("false") hides it, and showAd shows the
		// pause ad.
		VideoAdManager.initAds("true");
		assertTrue(StandIn.called("AdSDK.showFloatingAdView shown"));
		VideoAdManager.initAds("false");
		assertTrue(StandIn.called("AdSDK.hideFloatingAdView"));
		VideoAdManager.showAd();
		assertTrue(StandIn.called("AdSDK.showPauseAdView shown"));
	}

	@Test
	public void sharesAndInstalledChecksGoToMsdk() throws Exception {
		AppActivity game = startGame();
		android.content.pm.PackageInfo wx = new android.content.pm.PackageInfo();
		wx.packageName = "com.tencent.mm";
		shadowOf(game.getPackageManager()).installPackage(wx);
		assertEquals("1", WeixinJniInterface.isWXAppInstalled());
		assertEquals("0", QQJniInterface.isQQAppInstalled());

		// A small file written from decoded bytes gives both shares a thumbnail path that exists.
		File thumb = new File(game.getFilesDir(), "thumb.png");
		try (FileOutputStream out = new FileOutputStream(thumb)) {
			out.write(android.util.Base64.decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==", 0));
		}
		WeixinJniInterface.sendTextContent(1, "T", "msg", thumb.getPath(), "http://t", "ext");
		idle(100);
		// With WeChat installed, the share goes to WGSendToWeixin with the title, text and ext
		// argument, and the game gets errCode 0.
		assertTrue(StandIn.called("WGPlatform.WGSendToWeixin T msg ext"));
		assertEquals("0", action("callbackMessageResp").getString("errCode"));

		QQJniInterface.sendLinkContent(1, "T2", "m2", thumb.getPath(), "http://t", "ext");
		idle(100);
		// QQ is not installed, yet the QZone share still reaches WGSendToQQ; the game gets errCode
		// 1.
		assertTrue(StandIn.called("WGPlatform.WGSendToQQ QQScene_QZone T2 m2 http://gamecenter.qq.com/gcjump?appid="));
		assertEquals("1", action("callbackQQMessageResp").getString("errCode"));
	}
}

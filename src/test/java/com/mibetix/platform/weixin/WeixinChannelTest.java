/*
 * Checks the WeChat bridge reached through WeixinJniInterface: install detection, the auth and
 * share requests sent via WXAPIFactory, and how replies reach the game as callbackAuthResp and
 * callbackMessageResp. Each request is read from WXAPIFactory.sentRequests. WeChat's reply is the
 * activity the application starts next, which weChatReplies launches. A pending request is guarded
 * by a timeout that fires between 29 and 30.5 seconds. A reply cancels it, and only the newest
 * request is timed. A payment reply to WXEntryActivity clears inPaying, or restarts AppActivity
 * when no game instance exists.
 */
package com.mibetix.platform.weixin;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.mibetix.JellyTestCase;
import com.mibetix.jelly.qihoo.wxapi.WXEntryActivity;
import com.mibetix.jellyblast.AppActivity;
import com.tencent.mm.sdk.modelmsg.*;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import standin.Game;
import standin.StandIn;

public class WeixinChannelTest extends JellyTestCase {
	/**
	 * Registers the com.tencent.mm package, so that isWXAppInstalled reports "1".
	 */
	private static void installWeChat() {
		android.content.pm.PackageInfo wx = new android.content.pm.PackageInfo();
		wx.packageName = "com.tencent.mm";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wx);
	}

	/** A payment reply: nothing in the code sends WeChat a payment, so WeChat's reply is written here. */
	private static Activity payReply() {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class)
				.putExtra(WXAPIFactory.EXTRA_TYPE, 5).putExtra(WXAPIFactory.EXTRA_ERR_CODE, 0);
		// setup() runs the whole create, start and resume cycle, so the reply has been handled
		// before the activity is returned.
		return Robolectric.buildActivity(WXEntryActivity.class, i).setup().get();
	}

	/** Starts the activity WeChat's reply was sent to, as the phone does. */
	private static Activity weChatReplies() throws Exception {
		// Idling first lets the send post its activity start before the next started intent is
		// taken.
		idle(10);
		return startActivity(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	private static Object lastSent() {
		return WXAPIFactory.sentRequests.get(WXAPIFactory.sentRequests.size() - 1);
	}

	@Test
	public void authReachesWeChatAndItsReplyTheGame() throws Exception {
		startGame();
		assertEquals("0", WeixinJniInterface.isWXAppInstalled());
		installWeChat();
		assertEquals("1", WeixinJniInterface.isWXAppInstalled());

		WeixinJniInterface.sendAuthRequest("snsapi_userinfo", "s1", "ext");
		SendAuth.Req req = (SendAuth.Req) lastSent();
		assertEquals("snsapi_userinfo", req.scope);
		assertEquals("s1", req.state);
		weChatReplies();
		assertEquals("not signed in: cancelled", "-2", action("callbackAuthResp").getString("errCode"));

		StandIn.signIn("wx1", "Wei", "code1");
		WeixinJniInterface.sendAuthRequest("snsapi_userinfo", "s2", "ext");
		// This reply's entry activity hands the signed-in code and the request's own state to the
		// game, then finishes.
		Activity entry = weChatReplies();
		assertTrue(entry instanceof WXEntryActivity);
		JSONObject r = action("callbackAuthResp");
		assertEquals("1", r.getString("status"));
		assertEquals("0", r.getString("errCode"));
		assertEquals("code1", r.getString("code"));
		assertEquals("s2", r.getString("state"));
		assertTrue(entry.isFinishing());
		// Waiting 31 seconds passes the timeout window; a timeout firing here would have raised
		// the count to 3.
		idle(31000);
		assertEquals("the reply cancels the timeout", 2, Game.count("callbackAuthResp"));
	}

	@Test
	public void sharesCarryTheirParametersAndRepliesReachTheGame() throws Exception {
		startGame();
		installWeChat();
		// The scene argument, 0 or 1, is passed straight into req.scene.
		WeixinJniInterface.sendTextContent(0, "T", "hello", "", "http://t", "x");
		SendMessageToWX.Req text = (SendMessageToWX.Req) lastSent();
		assertEquals(0, text.scene);
		assertEquals("T", text.message.title);
		assertEquals("hello", ((WXTextObject) text.message.mediaObject).text);

		// A thumbnail path that does not exist does not stop the link share from being sent.
		WeixinJniInterface.sendLinkContent(1, "T2", "d2", "/no/thumb.png", "http://link", "x");
		SendMessageToWX.Req link = (SendMessageToWX.Req) lastSent();
		assertEquals(1, link.scene);
		assertEquals("T2", link.message.title);
		assertEquals("d2", link.message.description);
		assertEquals("http://link", ((WXWebpageObject) link.message.mediaObject).webpageUrl);

		assertEquals("1", WeixinJniInterface.sendImageFile(1, "T3", "d3", "", "/sdcard/shot.png"));
		SendMessageToWX.Req img = (SendMessageToWX.Req) lastSent();
		assertEquals(1, img.scene);
		assertEquals("T3", img.message.title);
		assertEquals("/sdcard/shot.png", ((WXImageObject) img.message.mediaObject).imagePath);

		// The one reply after three shares reaches the game as a message response, with no auth
		// response.
		weChatReplies();
		JSONObject r = action("callbackMessageResp");
		assertEquals("1", r.getString("status"));
		assertEquals("0", r.getString("errCode"));
		assertNull(action("callbackAuthResp"));
	}

	@Test
	public void noReplyTimesOutAndNoWeChatFailsAtOnce() throws Exception {
		startGame();
		// Without WeChat the share fails at once with status 0 and errCode -3, and no timer is
		// involved.
		WeixinJniInterface.sendTextContent(0, "T", "m", "", "", "");
		JSONObject r = action("callbackMessageResp");
		assertEquals("0", r.getString("status"));
		assertEquals("-3", r.getString("errCode"));

		installWeChat();
		WeixinJniInterface.sendTextContent(0, "T", "m", "", "", "");
		WeixinJniInterface.sendAuthRequest("snsapi_userinfo", "s2", "");
		// The auth request replaced the share's timer. Nothing has arrived by 29 seconds, and by
		// 30.5 seconds only the auth request times out, with -99 and its state s2. The share's
		// single response is still the earlier -3.
		idle(29000);
		assertNull(action("callbackAuthResp"));
		idle(1500);
		r = action("callbackAuthResp");
		assertEquals("0", r.getString("status"));
		assertEquals("-99", r.getString("errCode"));
		assertEquals("s2", r.getString("state"));
		assertEquals("only the newest request is timed", 1, Game.count("callbackMessageResp"));
	}

	@Test
	public void payReplyClearsThePaymentOrRestartsTheGame() throws Exception {
		startGame();
		WeixinPlatformManager.getInstance().inPaying = true;
		Activity entry = payReply();
		// With a game instance present, the reply clears inPaying, starts no activity and finishes
		// the entry activity.
		assertFalse(WeixinPlatformManager.getInstance().inPaying);
		assertNull(shadowOf(entry).getNextStartedActivity());
		assertTrue(entry.isFinishing());

		WeixinPlatformManager.getInstance().inPaying = true;
		// Clearing AppActivity._instance by reflection means the reply finds no running game. It
		// then starts AppActivity, leaves inPaying set and sends the game nothing.
		java.lang.reflect.Field game = AppActivity.class.getDeclaredField("_instance");
		game.setAccessible(true);
		game.set(null, null);
		entry = payReply();
		assertEquals(AppActivity.class.getName(), shadowOf(entry).getNextStartedActivity().getComponent().getClassName());
		assertTrue(WeixinPlatformManager.getInstance().inPaying);
		assertTrue(entry.isFinishing());
		assertTrue(Game.actions.isEmpty());
	}
}

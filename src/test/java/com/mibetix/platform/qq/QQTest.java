/*
 * Checks the QQ bridge that the game calls through QQJniInterface. It covers when QQ counts as
 * installed, which Bundle each kind of share hands to Tencent, and how share results return to the
 * game as callbackQQMessageResp actions. Installation is simulated by adding the
 * com.tencent.mobileqq package to the Robolectric package manager. Shares are read back from
 * Tencent.shares, and results are fed in with callOnActivityResult.
 */
package com.mibetix.platform.qq;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.mibetix.JellyTestCase;
import com.mibetix.jellyblast.AppActivity;
import com.tencent.tauth.Tencent;

import org.json.JSONObject;
import org.junit.Test;

public class QQTest extends JellyTestCase {
	/**
	 * Returns the newest Bundle in Tencent.shares, and throws IndexOutOfBoundsException if nothing
	 * has been shared yet.
	 */
	private static Bundle lastShare() {
		return Tencent.shares.get(Tencent.shares.size() - 1);
	}

	@Test
	public void installedCheckAndSharesCarryQQParameters() throws Exception {
		AppActivity game = startGame();
		// isQQAppInstalled answers "1" only once the QQ package is known to the package manager.
		assertEquals("0", QQJniInterface.isQQAppInstalled());
		PackageInfo qq = new PackageInfo();
		qq.packageName = "com.tencent.mobileqq";
		shadowOf(game.getPackageManager()).installPackage(qq);
		assertEquals("1", QQJniInterface.isQQAppInstalled());

		// A first argument of 1 gives the share cflag 1, while the link share below passes 0 and
		// carries no cflag key at all.
		QQJniInterface.sendTextContent(1, "T", "msg", "http://thumb", "http://target", "x");
		Bundle text = lastShare();
		assertEquals("T", text.getString("title"));
		assertEquals("msg", text.getString("summary"));
		assertEquals("http://target", text.getString("targetUrl"));
		assertEquals(game.getApplicationInfo().loadLabel(game.getPackageManager()).toString(), text.getString("appName"));
		assertEquals(1, text.getInt("req_type"));
		assertEquals(1, text.getInt("cflag"));
		// A text share sends no imageUrl even though a thumbnail URL was passed.
		assertFalse(text.containsKey("imageUrl"));

		QQJniInterface.sendLinkContent(0, "T2", "m2", "http://thumb2", "http://target2", "x");
		Bundle link = lastShare();
		assertEquals("http://thumb2", link.getString("imageUrl"));
		assertEquals("http://target2", link.getString("targetUrl"));
		assertEquals(1, link.getInt("req_type"));
		assertFalse(link.containsKey("cflag"));

		// Image shares use req_type 5 and a local image path, and the call itself returns "1".
		assertEquals("1", QQJniInterface.sendImageFile(1, "T3", "m3", "", "/sdcard/shot.png"));
		Bundle image = lastShare();
		assertEquals("/sdcard/shot.png", image.getString("imageLocalUrl"));
		assertEquals(5, image.getInt("req_type"));
		assertEquals(1, image.getInt("cflag"));
		idle(100);
		assertNull("QQ installed: the answer is the activity result", action("callbackQQMessageResp"));
	}

	@Test
	public void shareResultsReachTheGame() throws Exception {
		AppActivity game = startGame();
		QQJniInterface.sendTextContent(0, "T", "msg", "", "http://target", "x");
		idle(100);
		// Without QQ installed, the share fails at once with Tencent's not-installed code.
		assertResult("ShareError", String.valueOf(Tencent.ERROR_QQ_NOT_INSTALLED));

		PackageInfo qq = new PackageInfo();
		qq.packageName = "com.tencent.mobileqq";
		shadowOf(game.getPackageManager()).installPackage(qq);
		QQJniInterface.sendTextContent(0, "T", "msg", "", "http://target", "x");
		// Results under request code 10103 become callbackQQMessageResp. RESULT_OK with ret 0 is
		// complete, an error-code extra is an error, and RESULT_CANCELED is cancel with code 1000.
		shadowOf(game).callOnActivityResult(10103, Activity.RESULT_OK, new Intent().putExtra(Tencent.EXTRA_RESPONSE, "{\"ret\":0}"));
		assertResult("ShareComplete", "0");
		shadowOf(game).callOnActivityResult(10103, Activity.RESULT_OK, new Intent().putExtra(Tencent.EXTRA_ERROR_CODE, 7));
		assertResult("ShareError", "7");
		shadowOf(game).callOnActivityResult(10103, Activity.RESULT_CANCELED, new Intent());
		assertResult("ShareCancel", "1000");
		shadowOf(game).callOnActivityResult(10104, Activity.RESULT_OK, new Intent());
		// The count of 4 is the not-installed error plus the three 10103 results; the result under
		// 10104 adds nothing.
		assertEquals(4, standin.Game.count("callbackQQMessageResp"));
	}

	private static void assertResult(String status, String errCode) throws Exception {
		JSONObject r = action("callbackQQMessageResp");
		assertEquals(status, r.getString("status"));
		assertEquals(errCode, r.getString("errCode"));
	}
}

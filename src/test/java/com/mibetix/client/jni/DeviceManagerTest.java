/*
 * Drives DeviceManager's static calls against a freshly started game activity and checks the
 * strings and intents that come back. Robolectric shadows set the SIM, Wi-Fi, secure settings,
 * clipboard and installed apps. install registers an activity with one intent filter so intent
 * resolution can find it. started pops the next intent the activity launched and gives null when
 * none was launched. Actions delivered to the game are read back through the base class's action
 * helper.
 */
package com.mibetix.client.jni;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.*;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.mibetix.JellyTestCase;
import com.mibetix.jellyblast.AppActivity;
import com.mibetix.jellyblast.JellyConstants;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.nio.file.Files;

import standin.StandIn;

public class DeviceManagerTest extends JellyTestCase {
	private AppActivity act;

	@Before
	public void start() {
		// DeviceManager starts its intents from the activity it holds, and started() reads them
		// from this one; the base class clears the held activity, so this start supplies a new one
		// for each test.
		act = startGame();
	}

	private ShadowTelephonyManager phone() {
		return shadowOf((TelephonyManager) act.getSystemService(Context.TELEPHONY_SERVICE));
	}

	private Intent started() {
		return shadowOf(act).getNextStartedActivity();
	}

	/**
	 * A null category becomes CATEGORY_DEFAULT, which implicit activity intents need in order to
	 * resolve; scheme, when given, adds a data scheme such as mailto or http.
	 */
	private void install(String pkg, String cls, String action, String category, String scheme) {
		ComponentName c = new ComponentName(pkg, cls);
		shadowOf(act.getPackageManager()).addActivityIfNotPresent(c);
		IntentFilter f = new IntentFilter(action);
		f.addCategory(category == null ? Intent.CATEGORY_DEFAULT : category);
		if (scheme != null) {
			f.addDataScheme(scheme);
		}
		shadowOf(act.getPackageManager()).addIntentFilterForActivity(c, f);
	}

	@Test
	public void deviceFactsReachTheGame() {
		phone().setSimOperator("46001");
		phone().setDeviceId("861234567890123");
		phone().setNetworkOperatorName("CHN-UNICOM");
		Settings.Secure.putString(act.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f6a7b8");
		WifiManager wm = (WifiManager) act.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wi = ShadowWifiInfo.newInstance();
		shadowOf(wi).setMacAddress("aa:bb:cc:dd:ee:ff");
		shadowOf(wm).setConnectionInfo(wi);
		String s = DeviceManager.ToString();
		// The fields come in a fixed order, separated by "; ", and the device ID serves as both
		// openUDID and IMEI.
		assertTrue(s, s.startsWith("openUDID=861234567890123; vendorID=a1b2c3d4e5f6a7b8; networkStatus="));
		assertTrue(s, s.contains("; ispCode=2; name="));
		// macInfo and wifiMacInfo drop the colons, so aa:bb:cc:dd:ee:ff becomes aabbccddeeff.
		assertTrue(s, s.contains("; macInfo=aabbccddeeff; proxy=; IMEI=861234567890123; carrier=CHN-UNICOM; wifiMacInfo=aabbccddeeff"));
		shadowOf(wi).setMacAddress(null);
		// With no MAC address, getMacInfo still returns 32 lowercase hex digits rather than an
		// empty string.
		assertTrue(DeviceManager.getMacInfo().matches("[0-9a-f]{32}"));
		// The SIM operator 46001 splits into its first three digits, 460, as the MCC and the rest,
		// 01, as the MNC.
		assertEquals("460", DeviceManager.getMCC());
		assertEquals("01", DeviceManager.getMNC());
		assertEquals("1.0.0", DeviceManager.getVersionName());
		// This fixed ID and the six-character one below are both rejected, so getVendorID returns
		// an empty string for each.
		Settings.Secure.putString(act.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
		assertEquals("", DeviceManager.getVendorID());
		Settings.Secure.putString(act.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
		assertEquals("", DeviceManager.getVendorID());
	}

	@Test
	public void ispCodeFollowsTheOperator() {
		// Operators 46001 and 46009 give ISP code 2; 46003, 46011 and 20404 give 3; 46000 and an
		// empty operator fall back to 1.
		String[][] cases = { { "46001", "2" }, { "46009", "2" }, { "46003", "3" }, { "46011", "3" }, { "20404", "3" },
				{ "46000", "1" }, { "", "1" } };
		for (String[] c : cases) {
			phone().setSimOperator(c[0]);
			assertEquals(c[0], c[1], DeviceManager.getISPCode());
			// isChinaMobile is true for exactly the operators whose code is 1, and also for null.
			assertEquals(c[0], c[1].equals("1"), JellyConstants.isChinaMobile(c[0]));
		}
		assertTrue(JellyConstants.isChinaMobile(null));
	}

	@Test
	public void provinceComesFromTheIccidPrefix() {
		// For 89860012345678901234 the result is the two digits after the first eight, 34, and
		// prefix 898602 reads the same place. Prefix 898601 gives 45 and 898603 gives 456,
		// starting one digit later. Prefix 894400, a 12-digit ICCID and null all give 0, while a
		// 13-digit one is still read.
		String[][] cases = { { "89860012345678901234", "34" }, { "89860212345678901234", "34" },
				{ "89860112345678901234", "45" }, { "89860312345678901234", "456" }, { "89440012345678901234", "0" },
				{ "8986001234567", "34" }, { "898600123456", "0" }, { null, "0" } };
		for (String[] c : cases) {
			phone().setSimSerialNumber(c[0]);
			assertEquals(c[0], c[1], DeviceManager.getProvince());
		}
	}

	@Test
	public void withoutPhonePermissionIccidIsEmptyAndImeiThrows() {
		phone().setSimSerialNumber("89860012345678901234");
		// Taking the permission away makes reading the SIM serial and device ID fail.
		phone().setReadPhoneStatePermission(false);
		// getICCID catches the SecurityException, reports it through CrashReport and returns an
		// empty string, while getIMEI lets it propagate.
		assertEquals("", DeviceManager.getICCID());
		assertTrue(StandIn.called("CrashReport.postCatchedException java.lang.SecurityException"));
		assertThrows(SecurityException.class, DeviceManager::getIMEI);
	}

	@Test
	public void clipboardGoesBothWays() {
		// A second controller is built so the test can pause and resume the activity; after each
		// resume, getClipboardValue reflects the system clipboard.
		ActivityController<AppActivity> game = Robolectric.buildActivity(AppActivity.class).setup();
		ClipboardManager cm = (ClipboardManager) game.get().getSystemService(Context.CLIPBOARD_SERVICE);
		DeviceManager.setClipboardValue("code-123");
		assertEquals("code-123", DeviceManager.getClipboardValue());
		assertEquals("code-123", cm.getPrimaryClip().getItemAt(0).getText().toString());
		cm.setPrimaryClip(ClipData.newPlainText("x", "friend-9"));
		game.pause().resume();
		assertEquals("friend-9", DeviceManager.getClipboardValue());
		// An empty clipboard does not overwrite the value read before it.
		cm.clearPrimaryClip();
		game.pause().resume();
		assertEquals("friend-9", DeviceManager.getClipboardValue());
	}

	@Test
	public void opensUrlsMailWechatAndApps() {
		// With no browser installed, the view intent stays implicit and has no component.
		DeviceManager.openUrl("http://jelly.example/a");
		Intent i = started();
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		assertEquals("http://jelly.example/a", i.getDataString());
		assertNull(i.getComponent());
		DeviceManager.gotoWechat();
		// gotoWechat starts a fixed launcher component even though nothing is installed for it.
		assertEquals(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI"), started().getComponent());
		install("com.mail", "com.mail.Send", Intent.ACTION_SENDTO, null, "mailto");
		// sendMail splits its argument on ## into address, subject and body, and returns the
		// string true once a mailto handler exists.
		assertEquals("true", DeviceManager.sendMail("a@b.c##Hi##Body"));
		i = started();
		assertEquals("mailto:a@b.c", i.getDataString());
		assertEquals("Hi", i.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("Body", i.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals("0", DeviceManager.isAppInstalled("com.tencent.mobileqq"));
		install("com.tencent.mobileqq", "com.tencent.mobileqq.Main", Intent.ACTION_MAIN, Intent.CATEGORY_LAUNCHER, null);
		assertEquals("1", DeviceManager.isAppInstalled("com.tencent.mobileqq"));
		// A name that is only a prefix of an installed package also counts as installed, and it
		// opens that package's launcher activity.
		assertEquals("1", DeviceManager.isAppInstalled("com.tencent.mob"));
		assertEquals("1", DeviceManager.openAppUrl("com.tencent.mobileqq"));
		assertEquals("com.tencent.mobileqq.Main", started().getComponent().getClassName());
		assertEquals("1", DeviceManager.openAppUrl("com.tencent.mob"));
		assertEquals("com.tencent.mobileqq.Main", started().getComponent().getClassName());
		DeviceManager.startMiGameActivity("com.x");
		assertNull(started());
		install("com.xiaomi.gamecenter", "com.xiaomi.gamecenter.Open", Intent.ACTION_VIEW, null, "migamecenter");
		DeviceManager.startMiGameActivity("com.x");
		assertEquals("migamecenter://opendlg/com.x", started().getDataString());
	}

	@Test
	public void missingAppsAndBadInputFallBack() {
		// sendMail returns false with no mail app, and also when the argument lacks its body
		// field.
		assertEquals("false", DeviceManager.sendMail("a@b.c##Hi##Body"));
		assertEquals("false", DeviceManager.sendMail("a@b.c##Hi"));
		assertEquals("0", DeviceManager.openAppUrl("com.nothere"));
		assertNull(started());
		// A null URL is caught and reported to CrashReport as a NullPointerException.
		DeviceManager.openUrl(null);
		assertTrue(StandIn.called("CrashReport.postCatchedException java.lang.NullPointerException"));
		install("com.android.browser", "com.android.browser.BrowserActivity", Intent.ACTION_VIEW, null, "http");
		// Once the browser package handles http, openUrl targets its activity explicitly.
		DeviceManager.openUrl("http://jelly.example/a");
		assertEquals("com.android.browser.BrowserActivity", started().getComponent().getClassName());
		// The browser has no launcher filter, so openAppUrl returns 0 and starts nothing.
		assertEquals("no launcher", "0", DeviceManager.openAppUrl("com.android.browser"));
		assertNull(started());
	}

	@Test
	public void downloadUrlGoesToTheStoreOrTheWeb() {
		// Without the store app, a store link opens on the web after rewriting: https becomes http
		// and Details?ID= becomes details?id=, while the package name keeps its case.
		DeviceManager.openDownloadUrl("https://play.google.com/store/apps/Details?ID=com.A.b&hl=x");
		assertEquals("http://play.google.com/store/apps/details?id=com.A.b&hl=x", started().getDataString());
		// Any other URL is opened unchanged.
		DeviceManager.openDownloadUrl("http://jelly.example/apk");
		assertEquals("http://jelly.example/apk", started().getDataString());
		install("com.android.vending", "com.android.vending.AssetBrowserActivity", Intent.ACTION_MAIN, Intent.CATEGORY_LAUNCHER, null);
		DeviceManager.openDownloadUrl("https://play.google.com/store/apps/details?id=com.a.b");
		Intent i = started();
		assertEquals("com.google.android.finsky.activities.LaunchUrlHandlerActivity", i.getComponent().getClassName());
		assertEquals("market://details?id=com.a.b", i.getDataString());
	}

	@Test
	public void listsAndRemovesFiles() throws Exception {
		File dir = Files.createTempDirectory("jelly").toFile();
		new File(dir, "a.png").createNewFile();
		new File(dir, "b.png").createNewFile();
		// Names come back without the folder path, comma-separated and in no fixed order.
		String list = DeviceManager.getFileListInFolder(dir.getPath());
		assertTrue(list, list.equals("a.png,b.png") || list.equals("b.png,a.png"));
		// removeFile returns an empty string on success.
		assertEquals("", DeviceManager.removeFile(dir + "/a.png"));
		assertEquals("b.png", DeviceManager.getFileListInFolder(dir.getPath()));
		// Removing a file that is already gone, or listing a folder that does not exist, also
		// gives an empty string.
		assertEquals("", DeviceManager.removeFile(dir + "/a.png"));
		DeviceManager.removeFile(dir + "/b.png");
		assertEquals("", DeviceManager.getFileListInFolder(dir.getPath()));
		assertEquals("", DeviceManager.getFileListInFolder(dir + "/none"));
		dir.delete();
	}

	/**
	 * Reads the last scanQrCodeAction the game received and joins its id, text and result as
	 * id|text|result.
	 */
	private static String scanned() throws Exception {
		JSONObject r = action("scanQrCodeAction");
		return r.getString("id") + "|" + r.getString("text") + "|" + r.getInt("result");
	}

	@Test
	public void qrScanResultReachesTheGame() throws Exception {
		// With no scanner app the game still gets an answer for id 8, with empty text and result
		// 0.
		DeviceManager.scanQrCode("8");
		// Lets work queued on the main looper run before the result is read.
		idle(10);
		assertEquals("8||0", scanned());
		install("com.google.zxing.client.android", "com.google.zxing.client.android.CaptureActivity",
				"com.google.zxing.client.android.SCAN", null, null);
		DeviceManager.scanQrCode("7");
		idle(10);
		// Once a SCAN handler exists, scanQrCode starts it for a result, and a RESULT_OK reply
		// with SCAN_RESULT is passed on with result 1.
		ShadowActivity.IntentForResult scan = shadowOf(act).getNextStartedActivityForResult();
		assertEquals("com.google.zxing.client.android.SCAN", scan.intent.getAction());
		shadowOf(act).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "jelly://gift/42"));
		assertEquals("7|jelly://gift/42|1", scanned());
		DeviceManager.scanQrCode("9");
		idle(10);
		// A cancelled scan reports empty text and result 0, the same as having no scanner.
		shadowOf(act).receiveResult(shadowOf(act).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		assertEquals("9||0", scanned());
	}
}

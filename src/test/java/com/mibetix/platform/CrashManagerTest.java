/*
 * Tests CrashManager's crash-report set-up. Starting the game initialises CrashReport with the key
 * and version label for the package, and sets the user id from JELLY_USER_ID. setScene tags the
 * scene, and the exception inside DeviceManager.openUrl(null) is posted as caught. The second test
 * calls initSDK for five packages and checks which of them produce an init, and with what key.
 */
package com.mibetix.platform;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.res.Resources;

import com.mibetix.JellyTestCase;
import com.mibetix.client.jni.DeviceManager;
import com.mibetix.jellyblast.AppActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import standin.StandIn;

public class CrashManagerTest extends JellyTestCase {
	/**
	 * Every getString(int) of this activity's Resources returns "test-app-id", so a key read
	 * through getString shows up in the init call.
	 */
	public static class TestIdActivity extends Activity {
		@Override
		public Resources getResources() {
			Resources r = super.getResources();
			// The new Resources reuse the same assets, display metrics and configuration; only
			// getString differs.
			return new Resources(r.getAssets(), r.getDisplayMetrics(), r.getConfiguration()) {
				@Override
				public String getString(int id) {
					return "test-app-id";
				}
			};
		}
	}

	@Test
	public void gameStartReachesBuglyAndItsCallsFollow() {
		// commit() writes synchronously before startGame, so the user id is already stored when
		// the game starts.
		RuntimeEnvironment.getApplication().getSharedPreferences("Cocos2dxPrefsFile", 0).edit().putInt("JELLY_USER_ID", 12345).commit();
		startGame();
		assertTrue(StandIn.calls.toString(), StandIn.calls.contains("CrashReport.initCrashReport YOUR_BUGLY_APP_ID_BAIDU true baidu_v1.0.0 10000"));
		assertTrue(StandIn.calls.contains("CrashReport.setUserId 12345"));
		CrashManager.setScene(10);
		assertTrue(StandIn.calls.contains("CrashReport.setUserSceneTag 10"));
		DeviceManager.openUrl(null);
		// The NullPointerException from openUrl(null) does not reach the test; it is posted to
		// CrashReport instead.
		assertTrue(StandIn.called("CrashReport.postCatchedException java.lang.NullPointerException"));
	}

	@Test
	public void keyAndVersionFollowThePackage() {
		AppActivity act = startGame();
		StandIn.calls.clear();
		CrashManager.initSDK(act, "com.jellyblast.cmcm");
		CrashManager.initSDK(act, "com.mibetix.jelly.qihoo");
		CrashManager.initSDK(act, "com.tencent.tmgp.jellyblast");
		CrashManager.initSDK(act, "com.mibetix.jelly.yingyongbao");
		CrashManager.initSDK(Robolectric.buildActivity(TestIdActivity.class).create().get(), "com.mibetix.jelly.baidu");
		// Five calls yield only three inits, because the tmgp and yingyongbao packages add
		// nothing. The label is the package's last segment plus "_v1.0.0", for example
		// com.jellyblast.cmcm gives cmcm_v1.0.0. Each init is followed by BuglyLog.setCache 30720.
		// The baidu call takes its key from the activity's resources.
		assertEquals("[CrashReport.initCrashReport YOUR_BUGLY_APP_ID_GOOGLE true cmcm_v1.0.0 10000, BuglyLog.setCache 30720, "
				+ "CrashReport.initCrashReport YOUR_BUGLY_APP_ID true qihoo_v1.0.0 10000, BuglyLog.setCache 30720, "
				+ "CrashReport.initCrashReport test-app-id true baidu_v1.0.0 10000, BuglyLog.setCache 30720]", StandIn.calls.toString());
	}
}

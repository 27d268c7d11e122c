/*
 * Checks which extra SDK setup JellyApplication.onCreate performs for a given SIM operator.
 */
package com.mibetix.jellyblast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.telephony.TelephonyManager;

import com.mibetix.JellyTestCase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import standin.StandIn;

public class JellyApplicationTest extends JellyTestCase {
	private static List<String> startWithSim(String operator) {
		Application base = RuntimeEnvironment.getApplication();
		shadowOf(base.getSystemService(TelephonyManager.class)).setSimOperator(operator);
		// Clearing first keeps each run's calls apart. Removing the BD application init both
		// checks that it ran and leaves only the operator-specific calls.
		StandIn.calls.clear();
		JellyApplication app = new JellyApplication();
		app.attachBaseContext(base);
		app.onCreate();
		assertTrue(StandIn.calls.remove("DKPlatform.invokeBDInitApplication " + app));
		return StandIn.calls;
	}

	@Test
	public void simPicksTheMobileOrUnicomShell() {
		String pkg = " com.mibetix.jelly.baidu";
		// 46000 installs Helper with the application class name and 46011 adds nothing. 46006
		// installs unipay, then runs UnicomApplication's attachBaseContext and onCreate with the
		// package name.
		assertEquals(Arrays.asList("Helper.install com.mibetix.jellyblast.JellyApplication"), startWithSim("46000"));
		assertEquals(Arrays.asList(), startWithSim("46011"));
		assertEquals(Arrays.asList("unipay.install" + pkg, "UnicomApplication.attachBaseContext" + pkg, "UnicomApplication.onCreate"),
				startWithSim("46006"));
	}
}

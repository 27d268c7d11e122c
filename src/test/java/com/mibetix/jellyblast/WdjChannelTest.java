/*
 * Checks that WdjSplashActivity's first recorded call is WandouGamesApi.init, and that resume and
 * pause are forwarded as well.
 */
package com.mibetix.jellyblast;

import static org.junit.Assert.*;

import com.mibetix.JellyTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import standin.StandIn;

public class WdjChannelTest extends JellyTestCase {
	@Test
	public void splashGetsTheWandoujiaApiFromTheApplication() {
		ActivityController<WdjSplashActivity> splash = Robolectric.buildActivity(WdjSplashActivity.class).setup();
		splash.pause();
		// Each expected call ends with a space and the activity's toString, so calls made for
		// another instance would not match.
		String s = " " + splash.get();
		assertEquals("WandouGamesApi.init" + s, StandIn.calls.get(0));
		assertTrue(StandIn.calls.contains("WandouGamesApi.onResume" + s));
		assertTrue(StandIn.calls.contains("WandouGamesApi.onPause" + s));
	}
}

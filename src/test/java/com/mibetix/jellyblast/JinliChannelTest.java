/*
 * Checks how the Jinli channel records in the is_from_gamecenter preference whether the game was
 * opened from the game hall, and that exit goes through its SDK dialog.
 */
package com.mibetix.jellyblast;

import static org.junit.Assert.*;

import android.content.Context;
import android.content.Intent;
import android.os.Process;

import com.mibetix.JellyTestCase;
import com.mibetix.client.jni.DeviceManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowProcess;

import standin.StandIn;

public class JinliChannelTest extends JellyTestCase {
	private static final Intent HALL = new Intent().putExtra("from", "gngamehall_privilege");

	/**
	 * Reads the flag from the game's preferences file; -1 means it was never written.
	 */
	private static int flag() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE).getInt("is_from_gamecenter", -1);
	}

	@Test
	public void gameCentreFlagFromSplashAndRestart() {
		Robolectric.buildActivity(JinliSplashActivity.class, HALL).setup();
		assertEquals(1, flag());
		// A splash with no from extra leaves the earlier value, while any other from value writes
		// 0.
		Robolectric.buildActivity(JinliSplashActivity.class, new Intent()).setup();
		assertEquals(1, flag());
		Robolectric.buildActivity(JinliSplashActivity.class, new Intent().putExtra("from", "other")).setup();
		assertEquals(0, flag());

		ActivityController<AppActivity> game = Robolectric.buildActivity(AppActivity.class, HALL).setup();
		// The game activity rewrites the flag on restart from its current intent. After newIntent
		// with no extra it writes 0, unlike the splash, which leaves the value alone.
		game.pause().stop().restart().start().resume();
		assertEquals(1, flag());
		game.newIntent(new Intent()).pause().stop().restart();
		assertEquals(0, flag());
	}

	@Test
	public void exitGoesThroughTheJinliDialog() {
		AppActivity game = startGame();
		// GamePlatform.onResume runs as the game starts; exit shows the SDK dialog, and the
		// process dies only after confirmation.
		assertTrue(StandIn.called("GamePlatform.onResume"));
		DeviceManager.exitGame();
		assertTrue(StandIn.called("GamePlatform.exit"));
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));
		assertTrue(answerExitDialog(game, true));
	}
}

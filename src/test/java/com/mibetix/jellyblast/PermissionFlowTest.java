/*
 * Drives AppSplashActivity's READ_PHONE_STATE request through four paths: grant, denial with
 * rationale, denial for good leading to app settings and exit, and return from settings holding
 * the permission. The helpers share the splash field, so askedAfterSplash must run before the
 * others. answer delivers a result, press clicks a button of the latest AlertDialog and returns
 * its title, and gameStarted looks for an AppActivity start.
 */
package com.mibetix.jellyblast;

import static android.Manifest.permission.READ_PHONE_STATE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Process;

import com.mibetix.JellyTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

public class PermissionFlowTest extends JellyTestCase {
	/**
	 * Set by askedAfterSplash; each call replaces it with a freshly built splash.
	 */
	private AppSplashActivity splash;

	private ShadowActivity.PermissionsRequest askedAfterSplash() {
		splash = Robolectric.buildActivity(AppSplashActivity.class).setup().get();
		// The request is read after 2.1 simulated seconds, so the splash must ask within that
		// time.
		idle(2100);
		return shadowOf(splash).getLastRequestedPermission();
	}

	private void answer(ShadowActivity.PermissionsRequest asked, int result) {
		// Result 0 is PERMISSION_GRANTED, and the permission is also granted on the shadow
		// application so later checks agree; -1, denied, leaves it ungranted.
		if (result == 0) {
			shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ_PHONE_STATE);
		}
		splash.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] { result });
		idle(100);
	}

	private String press(int button) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		String title = shadowOf(dialog).getTitle().toString();
		dialog.getButton(button).performClick();
		idle(100);
		return title;
	}

	private boolean gameStarted() {
		// Drains every queued started intent and returns whether the splash is finishing at the
		// first AppActivity intent, or false if there is none. Since intents are consumed, a
		// second call with no new start returns false.
		for (Intent i; (i = shadowOf(splash).getNextStartedActivity()) != null;) {
			if (i.getComponent() != null && i.getComponent().getClassName().equals(AppActivity.class.getName())) {
				return splash.isFinishing();
			}
		}
		return false;
	}

	@Test
	public void grantedStartsTheGame() {
		ShadowActivity.PermissionsRequest asked = askedAfterSplash();
		assertArrayEquals(new String[] { READ_PHONE_STATE }, asked.requestedPermissions);
		assertEquals(1300, asked.requestCode);
		assertFalse(gameStarted());
		// Empty arrays, as a cancelled request delivers, must not open any dialog.
		splash.onRequestPermissionsResult(1300, new String[0], new int[0]);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		answer(asked, 0);
		assertTrue(gameStarted());

		// A second splash finds the permission already held, so it asks nothing and starts the
		// game directly.
		askedAfterSplash();
		assertNull(shadowOf(splash).getLastRequestedPermission());
		assertTrue(gameStarted());
	}

	@Test
	public void deniedWithRationaleAsksAgain() {
		// With rationale on, the positive button of "Permission needed" asks again: a new request
		// object with the same code 1300.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setShouldShowRequestPermissionRationale(READ_PHONE_STATE, true);
		ShadowActivity.PermissionsRequest asked = askedAfterSplash();
		answer(asked, -1);
		assertEquals("Permission needed", press(AlertDialog.BUTTON_POSITIVE));
		ShadowActivity.PermissionsRequest again = shadowOf(splash).getLastRequestedPermission();
		assertNotSame(asked, again);
		assertEquals(1300, again.requestCode);
		answer(again, 0);
		assertTrue(gameStarted());
	}

	@Test
	public void deniedForGoodLeadsToSettingsThenExit() {
		// Without rationale, "Permission needed" leads to "Permission denied", whose positive
		// button opens the app details settings for result with code 50000.
		answer(askedAfterSplash(), -1);
		assertEquals("Permission needed", press(AlertDialog.BUTTON_POSITIVE));
		assertEquals("Permission denied", press(AlertDialog.BUTTON_POSITIVE));
		ShadowActivity.IntentForResult settings = shadowOf(splash).getNextStartedActivityForResult();
		assertEquals(50000, settings.requestCode);
		assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.intent.getAction());
		assertEquals("package:com.mibetix.jelly.baidu", settings.intent.getDataString());

		// Returning from settings without the permission shows both dialogs again. The negative
		// button then shows a toast and kills the process only after 2 s, so the test checks it
		// before and after idle(2000).
		shadowOf(splash).receiveResult(settings.intent, 0, null);
		idle(100);
		assertEquals("Permission needed", press(AlertDialog.BUTTON_POSITIVE));
		assertEquals("Permission denied", press(AlertDialog.BUTTON_NEGATIVE));
		assertEquals("Jelly Blast must need this permission!", ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));
		idle(2000);
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
		assertTrue(splash.isFinishing());
	}

	@Test
	public void backFromSettingsWithThePermissionStartsTheGame() {
		answer(askedAfterSplash(), -1);
		press(AlertDialog.BUTTON_POSITIVE);
		press(AlertDialog.BUTTON_POSITIVE);
		Intent settings = shadowOf(splash).getNextStartedActivityForResult().intent;
		// The permission is granted before the result arrives, so the result alone starts the game
		// with no further dialog.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ_PHONE_STATE);
		shadowOf(splash).receiveResult(settings, 0, null);
		assertTrue(gameStarted());
	}
}

/*
 * Checks that the Unicom splash, with READ_PHONE_STATE already held, shows a dialog that back
 * cannot dismiss. Only clicking its btn_confirm view closes the dialog, starts AppActivity and
 * finishes the splash.
 */
package com.mibetix.jellyblast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.mibetix.JellyTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class UnicomChannelTest extends JellyTestCase {
	@Test
	public void onlyTheConfirmDialogLeadsToTheGame() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		AppSplashActivity splash = Robolectric.buildActivity(AppSplashActivity.class).setup().get();
		// Because the permission is held, no request interrupts, and 2.1 simulated seconds let the
		// dialog appear.
		idle(2100);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// Back must leave the dialog showing and start nothing.
		dialog.onBackPressed();
		idle(100);
		assertTrue(dialog.isShowing());
		assertNull(shadowOf(splash).getNextStartedActivity());

		// The button id is looked up by name in the com.mibetix.jelly.unicom package.
		View confirm = dialog.findViewById(splash.getResources().getIdentifier("btn_confirm", "id", "com.mibetix.jelly.unicom"));
		confirm.performClick();
		idle(100);
		assertFalse(dialog.isShowing());
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(AppActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}
}

/*
 * Walks the app's launcher chain in Robolectric, starting from the package's launch intent. Each
 * activity is built from the previous intent and run for up to ten simulated seconds. During that
 * time the test grants any permission request and clicks a btn_confirm view in the latest dialog,
 * then follows the next started intent. This stops at an AppActivity or after six activities. The
 * test then calls DeviceManager.hideSplash, checks that id_splash_layout is GONE, and prints the
 * activity chain and the whole view tree to standard output.
 */
package com.mibetix.jellyblast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.mibetix.client.jni.DeviceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The start command (README): starts the channel's app from its launcher as a phone's launcher
 * does, grants what the user is asked for, lets the splash run, follows each started activity to
 * the game activity, hides the splash as the game does, and prints what it passed and shows.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
	@Test
	public void launcherReachesTheGameWithItsSplashHidden() throws Exception {
		String pkg = RuntimeEnvironment.getApplication().getPackageName();
		// The launch intent comes from the package manager, so it names whichever activity the
		// manifest marks as the launcher.
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
		List<String> passed = new ArrayList<String>();
		Activity current = null;
		// Six steps at most, so a chain of activities that keep starting each other still ends;
		// the loop condition also stops as soon as current is an AppActivity.
		for (int i = 0; i < 6 && !(current instanceof AppActivity); i++) {
			// The class is loaded by the component's name, and asSubclass throws if it is not an
			// Activity; setup() runs create, start and resume before the activity is read.
			current = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
			passed.add(current.getClass().getSimpleName());
			// A null intent means the activity started nothing in ten seconds; the loop breaks and
			// the assertion below reports the chain passed so far.
			intent = runUntilNext(current);
			if (intent == null) {
				break;
			}
		}
		System.out.println("[launch] " + pkg + ": " + String.join(" -> ", passed));
		assertTrue(pkg + " stopped at " + passed, current instanceof AppActivity);

		DeviceManager.hideSplash();
		// Three simulated seconds let work posted by hideSplash run on the main looper before the
		// view is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		View splash = current.findViewById(current.getResources().getIdentifier("id_splash_layout", "id", pkg));
		// Printed before the assertion, so the screen tree appears in the output even when the
		// splash check fails.
		print(current.getWindow().getDecorView(), "");
		assertEquals(View.GONE, splash.getVisibility());
	}

	/** Lets the activity run for up to 10 s, granting permission requests and confirming the
	 * channel's start dialog; returns the next started activity. */
	private static Intent runUntilNext(Activity activity) {
		// The shadow records the activity's permission requests and started intents, which the
		// loop below reads.
		ShadowActivity shadow = shadowOf(activity);
		ShadowActivity.PermissionsRequest answered = null;
		// Ten one-second steps; each step idles the main looper first, so posted work and delayed
		// runnables due within that second run before the checks.
		for (int s = 0; s < 10; s++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			ShadowActivity.PermissionsRequest asked = shadow.getLastRequestedPermission();
			// getLastRequestedPermission keeps returning the same request object, so answered
			// stops a request from being granted twice; a new request object is answered again.
			if (asked != null && asked != answered) {
				// Granting on the shadow application makes later checkSelfPermission calls agree
				// with the all-GRANTED result delivered below.
				shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
				int[] granted = new int[asked.requestedPermissions.length];
				java.util.Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
				answered = asked;
				activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
			}
			Dialog dialog = ShadowDialog.getLatestDialog();
			int confirm = activity.getResources().getIdentifier("btn_confirm", "id", activity.getPackageName());
			// A dismissed dialog can still be the latest one, so it must be showing and hold the
			// confirm button before it is clicked.
			if (dialog != null && dialog.isShowing() && dialog.findViewById(confirm) != null) {
				dialog.findViewById(confirm).performClick();
			}
			// getNextStartedActivity removes the intent from the shadow's queue, so each started
			// activity is returned only once.
			Intent next = shadow.getNextStartedActivity();
			if (next != null) {
				// Three extra seconds let the current activity finish its own posted work before
				// the next one is built.
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
				return next;
			}
		}
		return null;
	}

	/**
	 * Prints one line per view and recurses into ViewGroup children with two more spaces of
	 * indent. An id is shown by its resource entry name only when getId() is positive. A visible
	 * view gets no suffix, a GONE view gets "(gone)" and any other view gets "(invisible)".
	 */
	private static void print(View view, String indent) {
		System.out.println("[screen] " + indent + view.getClass().getSimpleName()
				+ (view.getId() > 0 ? " #" + view.getResources().getResourceEntryName(view.getId()) : "")
				+ (view.getVisibility() == View.VISIBLE ? "" : view.getVisibility() == View.GONE ? " (gone)" : " (invisible)"));
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}
}

/*
 * Checks that the Letv channel's AppActivity forwards its lifecycle to LeGameSdk, and that
 * exitGame calls the SDK's exit before the app's own exit dialog.
 */
package com.mibetix.jellyblast;

import static org.junit.Assert.*;

import android.os.Process;

import com.mibetix.JellyTestCase;
import com.mibetix.client.jni.DeviceManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowProcess;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.StandIn;

public class LetvChannelTest extends JellyTestCase {
	@Test
	public void gameLifecycleReachesTheLetvSdk() {
		ActivityController<AppActivity> game = Robolectric.buildActivity(AppActivity.class).setup();
		game.pause().resume();
		List<String> letv = new ArrayList<String>();
		for (String call : StandIn.calls) {
			if (call.startsWith("LeGameSdk.")) {
				letv.add(call);
			}
		}
		// setup() gives init and onResume; pause().resume() adds onPause and onResume. Only
		// entries starting with "LeGameSdk." are compared, in exactly this order.
		assertEquals(Arrays.asList("LeGameSdk.init YOUR_LETV_APP_ID", "LeGameSdk.onResume", "LeGameSdk.onPause", "LeGameSdk.onResume"), letv);
	}

	@Test
	public void exitGoesThroughTheLetvDialog() {
		AppActivity game = startGame();
		DeviceManager.exitGame();
		assertTrue(StandIn.called("LeGameSdk.exit"));
		// exitGame alone does not kill the process; the exit dialog still has to be answered, and
		// answerExitDialog must return true.
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));
		assertTrue(answerExitDialog(game, true));
	}
}

/*
 * Checks the default MM channel: an SMS purchase is answered once even if the activity pauses and
 * resumes meanwhile, MobileAgent sees each resume and pause, and the splash screen starts the game
 * once the phone-state permission is granted.
 */
package com.mibetix.purchase;

import static android.Manifest.permission.READ_PHONE_STATE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.mibetix.JellyTestCase;
import com.mibetix.jellyblast.AppActivity;
import com.mibetix.jellyblast.AppSplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.stream.Collectors;

import standin.Game;
import standin.StandIn;

public class MmChannelTest extends JellyTestCase {
	@Test
	public void mmSmsPurchaseAnswersOnceAndMobileAgentSeesTheLifecycle() throws Exception {
		ActivityController<AppActivity> c = Robolectric.buildActivity(AppActivity.class).setup();
		IAPWrapper._activity = c.get();
		Game.gateway = serve();
		IAPWrapper.init("");
		assertTrue(IAPWrapper.getInstance() instanceof IAPMMWrapper);
		assertTrue(StandIn.called("Purchase.init YOUR_MM_APP_ID"));
		IAPWrapper.purchase("{\"platform\":\"SMS\",\"productID\":\"SomeGoldGem\",\"productName\":\"Gems\",\"price\":\"6\",\"orderID\":\"o-1\"}");
		// The pause and resume happen while the purchase is pending, as when the pay screen covers
		// the game; the resume must not produce a second answer.
		c.pause().resume();
		idle(1000);
		assertEquals(1, Game.count("purchaseAction"));
		assertEquals("MM cancel SomeGoldGem o-1", action("purchaseAction").getString("platform") + " " + action("purchaseAction").getString("result")
				+ " " + action("purchaseAction").getString("productID") + " " + action("purchaseAction").getString("orderID"));
		// setup() resumes once, then come the pause and resume above: onResume, onPause, onResume.
		assertEquals("[MobileAgent.onResume, MobileAgent.onPause, MobileAgent.onResume]",
				StandIn.calls.stream().filter(s -> s.startsWith("MobileAgent")).collect(Collectors.toList()).toString());
	}

	@Test
	public void aSplashWithThePhonePermissionStartsTheGame() {
		// The permission is granted before setup, which is the case where the splash is expected
		// to go on to the game.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ_PHONE_STATE);
		AppSplashActivity splash = Robolectric.buildActivity(AppSplashActivity.class).setup().get();
		// Advances 2.1 s of looper time so the splash's delayed start can run.
		idle(2100);
		assertEquals(AppActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}
}

/*
 * Checks the Huawei channel: GameServiceSDK follows the activity lifecycle, and a purchase is
 * answered once under the Huawei platform.
 */
package com.mibetix.purchase;

import static org.junit.Assert.assertEquals;

import com.mibetix.JellyTestCase;
import com.mibetix.jellyblast.AppActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.stream.Collectors;

import standin.Game;
import standin.StandIn;

public class HuaweiChannelTest extends JellyTestCase {
	@Test
	public void huaweiSdkFollowsTheGameAndPaysOnItsPlatform() throws Exception {
		// 142 is the platform id that getInstance maps to IAPHuaWeiWrapper in IAPWrapperTest.
		Game.platform = 142;
		ActivityController<AppActivity> c = Robolectric.buildActivity(AppActivity.class).setup();
		c.pause().resume();
		c.pause().stop().destroy();
		// Expected order: setup inits the SDK and shows the float window, each pause hides it,
		// resume shows it again, destroy ends the SDK; stop records nothing of its own.
		assertEquals("[GameServiceSDK.init YOUR_HUAWEI_APP_ID, GameServiceSDK.showFloatWindow, GameServiceSDK.hideFloatWindow, "
				+ "GameServiceSDK.showFloatWindow, GameServiceSDK.hideFloatWindow, GameServiceSDK.destroy]", StandIn.calls.stream().filter(s -> s.startsWith("GameServiceSDK")).collect(Collectors.toList()).toString());

		IAPWrapper._activity = startGame();
		Game.gateway = serve();
		IAPWrapper.init("");
		IAPWrapper.purchase("{\"platform\":\"SMS\",\"productID\":\"SomeGoldGem\",\"productName\":\"Gems\",\"price\":\"6\",\"orderID\":\"o-1\"}");
		idle(100);
		assertEquals(1, Game.count("purchaseAction"));
		// The request says SMS but the answer names Huawei, because the platform id, not the
		// request field, chose the wrapper.
		assertEquals("Huawei cancel o-1", action("purchaseAction").getString("platform") + " "
				+ action("purchaseAction").getString("result") + " " + action("purchaseAction").getString("orderID"));
	}
}

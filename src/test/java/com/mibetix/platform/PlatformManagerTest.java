/*
 * On the Baidu channel, login, logout, getFriends, switchAcount, invite and init send nothing to
 * the game and call no SDK. initPush, initStatistic and share, by contrast, reach Matrix,
 * QPushAgent and QHStatDo, still sending nothing to the game.
 */
package com.mibetix.platform;

import static org.junit.Assert.*;

import com.mibetix.JellyTestCase;

import org.junit.Test;

import standin.Game;
import standin.StandIn;

public class PlatformManagerTest extends JellyTestCase {
	@Test
	public void baiduLogsOnlyButPushStatisticsAndShareGoToQihoo() throws Exception {
		startGame();
		// Both logs are cleared after startGame, so only the calls below are counted.
		Game.actions.clear();
		StandIn.calls.clear();
		PlatformManager.login();
		PlatformManager.logout();
		PlatformManager.getFriends();
		PlatformManager.switchAcount();
		assertEquals("", PlatformManager.invite("come"));
		PlatformManager.init();
		idle(100);
		assertTrue(Game.actions.isEmpty());
		assertTrue(StandIn.calls.toString(), StandIn.calls.isEmpty());

		PlatformManager.initPush();
		PlatformManager.initStatistic();
		// Sharing returns an empty string, just as invite does.
		assertEquals("", PlatformManager.share("T##D"));
		idle(100);
		assertTrue(StandIn.called("Matrix.init") && StandIn.called("QPushAgent.init") && StandIn.called("QHStatDo.init"));
		assertTrue(Game.actions.isEmpty());
	}
}

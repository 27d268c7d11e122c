// Stand-in for the game's native (C++) side, not rebuilt: holds what the game would know and
// records every nativeCallAction the Java side sends it. stubs/native/game.c binds DeviceManager's
// natives to these members.
package standin;

import java.util.ArrayList;
import java.util.List;

public final class Game {
	public static int platform;
	public static int userId;
	public static String userName;
	public static int userLevel;
	public static String clientVersion;
	public static String gateway;
	/** Every nativeCallAction(action, params), in order: {action, params}. */
	public static final List<String[]> actions = new ArrayList<String[]>();

	static {
		reset();
	}

	private Game() {
	}

	/** Back to the values of the run's system properties (-Djelly.platform=145, ...). */
	public static synchronized void reset() {
		platform = Integer.getInteger("jelly.platform", 0);
		userId = Integer.getInteger("jelly.userId", 10001);
		userName = System.getProperty("jelly.userName", "player");
		userLevel = Integer.getInteger("jelly.userLevel", 1);
		clientVersion = System.getProperty("jelly.clientVersion", "1.0.0");
		gateway = System.getProperty("jelly.gateway", "http://localhost:8080/gateway");
		actions.clear();
	}

	public static synchronized void callAction(String action, String params) {
		actions.add(new String[] { action, params });
		System.out.println("[game] " + action + " " + params);
	}

	/** The params of the last action of that name, or null. */
	public static synchronized String last(String action) {
		for (int i = actions.size() - 1; i >= 0; i--) {
			if (actions.get(i)[0].equals(action)) {
				return actions.get(i)[1];
			}
		}
		return null;
	}

	public static synchronized int count(String action) {
		int n = 0;
		for (String[] a : actions) {
			if (a[0].equals(action)) {
				n++;
			}
		}
		return n;
	}

	public static int getPlatform() { return platform; }
	public static int getUserId() { return userId; }
	public static String getUserName() { return userName; }
	public static int getUserLevel() { return userLevel; }
	public static String getClientVersion() { return clientVersion; }
	public static String getGateway() { return gateway; }
}

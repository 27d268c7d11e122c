package com.mibetix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;

import com.mibetix.client.jni.DeviceManager;
import com.mibetix.jellyblast.AppActivity;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import standin.Game;
import standin.StandIn;

/** Base of the tests: stand-ins and the game's values reset, the game activity, a loopback server. */
@RunWith(RobolectricTestRunner.class)
public abstract class JellyTestCase {
	/** What the loopback server received: {method, path?query, body}. */
	protected final List<Object[]> received = Collections.synchronizedList(new ArrayList<Object[]>());
	/** The bytes the loopback server answers with. */
	protected volatile byte[] reply = new byte[0];
	private HttpServer server;

	@Before
	public void resetTheRun() throws Exception {
		StandIn.reset();
		Game.reset();
		// The sandbox outlives a test; DeviceManager keeps the first activity it is given.
		Field act = DeviceManager.class.getDeclaredField("_act");
		act.setAccessible(true);
		act.set(null, null);
	}

	@After
	public void stopServer() {
		if (server != null) {
			server.stop(0);
		}
	}

	/** Starts the game activity, where the launcher chain of every channel ends. */
	protected AppActivity startGame() {
		return Robolectric.buildActivity(AppActivity.class).setup().get();
	}

	/** Starts the activity an Intent names, as the phone does. */
	protected static Activity startActivity(Intent intent) throws Exception {
		return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
	}

	protected static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Answers an SDK's exit dialog as a user does; true when the game then finished and its process was killed. */
	protected static boolean answerExitDialog(Activity game, boolean exit) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(exit ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE).performClick();
		idle(100);
		return game.isFinishing() && ShadowProcess.wasKilled(Process.myPid());
	}

	/** The params of the last action of that name the game received, as JSON. */
	protected static JSONObject action(String name) throws Exception {
		String params = Game.last(name);
		return params == null ? null : new JSONObject(params);
	}

	/** Starts the loopback HTTP server and returns its base URL. */
	protected String serve() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			InputStream in = exchange.getRequestBody();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0;) {
				body.write(buf, 0, n);
			}
			received.add(new Object[] { exchange.getRequestMethod(), exchange.getRequestURI().toString(), body.toByteArray() });
			exchange.sendResponseHeaders(200, reply.length == 0 ? -1 : reply.length);
			exchange.getResponseBody().write(reply);
			exchange.close();
		});
		server.start();
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	/** Idles the main looper until the server has received n requests, for up to 10 s. */
	protected void awaitRequests(int n) throws Exception {
		for (int i = 0; i < 200 && received.size() < n; i++) {
			idle(50);
			Thread.sleep(50);
		}
	}
}

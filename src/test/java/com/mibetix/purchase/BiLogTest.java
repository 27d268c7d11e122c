/*
 * Checks that a purchase's BI entries are written to the local IAP database, posted to the
 * gateway, and removed only after the gateway acknowledges them. start() runs a local HTTP server
 * that answers every request with the current reply, then restarts the game and IAPWrapper against
 * it. received keeps every request across restarts, so later checks read from a higher index.
 * row() reads an order's stored row straight from SQLite, and waitGone() polls until it is gone.
 * The third test drives IAPDbHelper directly, without the server.
 */
package com.mibetix.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.database.Cursor;

import com.mibetix.JellyTestCase;
import com.mibetix.platform.SomeUtils;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import standin.Game;

public class BiLogTest extends JellyTestCase {
	/**
	 * Purchase request with a %s order id, filled in by String.format in each gateway test.
	 */
	private static final String BUY = "{\"productID\":\"OneYuanGift\",\"platform\":\"SMS\",\"orderID\":\"%s\"}";
	/**
	 * Created by the first start() of a test and reused by later starts, so a restart keeps the
	 * same port; it is stopped after each test.
	 */
	private HttpServer gateway;

	@After
	public void stopGateway() {
		if (gateway != null) {
			gateway.stop(0);
		}
	}

	@Test
	public void purchaseBiIsStoredSentAndDeletedWhenTheGatewayAcks() throws Exception {
		// Error 0 counts as an acknowledgement, so the row for o1 is expected to vanish.
		start(ack(0));
		IAPWrapper.purchase(String.format(BUY, "o1"));
		// The row is already written with status start right after purchase returns, before any
		// request has been checked.
		assertEquals("start 0 1 0", row("o1"));
		awaitRequests(2);
		// One purchase gives two requests for the same order, a cancel and a start; sent() sorts
		// them so the check does not depend on arrival order.
		assertEquals("[o1 cancel gzip, o1 start gzip]", sent(0));
		waitGone("o1");
		assertNull(row("o1"));
	}

	@Test
	public void unsyncedBiIsResentAtTheNextStart() throws Exception {
		// Error 1 is not an acknowledgement, so the row is expected to stay, now with status
		// cancel, for the next start to send again.
		start(ack(1));
		IAPWrapper.purchase(String.format(BUY, "o2"));
		awaitRequests(2);
		assertEquals("[o2 cancel gzip, o2 start gzip]", sent(0));
		assertEquals("cancel 0 1 0", row("o2"));

		// A restart with an acknowledging reply is expected to resend both entries of o2 without a
		// new purchase, so requests 2 and 3 carry them.
		start(ack(0));
		awaitRequests(4);
		assertEquals("[o2 cancel gzip, o2 start gzip]", sent(2));
		waitGone("o2");
		assertNull(row("o2"));
	}

	@Test
	public void dbMergesStatusesDeletesSyncedRowsAndRestoresCrashes() throws Exception {
		// A new helper on the application context, so db writes and row() reads go to the same
		// database.
		IAPWrapper.dbHelper = new IAPDbHelper(RuntimeEnvironment.getApplication());
		IAPDbHelper db = IAPWrapper.dbHelper;
		db.updateBI(new IAPBIModel("1", "purchasing", 0, "", "o1", "p", 1, 0, 0));
		db.updateBI(new IAPBIModel("1", "start", 0, "", "o1", "p", 1, 0, 0));
		assertEquals("purchasing 1 0 0", row("o1"));
		db.updateBI(new IAPBIModel("1", "success", 0, "", "o1", "p", 1, 1, 0));
		db.updateBI(new IAPBIModel("1", "purchasing", 0, "", "o1", "p", 1, 1, 0));
		assertEquals("success 1 1 0", row("o1"));
		// An entry whose third flag is 1 deletes the row instead of merging into it.
		db.updateBI(new IAPBIModel("1", "success", 0, "", "o1", "p", 0, 0, 1));
		assertNull(row("o1"));

		// With o2 and o3 still open, getBIs() is expected to return each open row followed by a
		// crash entry (code -99), and to mark both rows error while keeping their flags.
		db.updateBI(new IAPBIModel("1", "start", 0, "", "o2", "p", 0, 1, 0));
		db.updateBI(new IAPBIModel("1", "purchasing", 0, "", "o3", "p", 1, 0, 0));
		List<String> bis = new ArrayList<String>();
		for (IAPBIModel m : db.getBIs()) {
			bis.add(m.get_order() + " " + m.get_status() + " " + m.get_code() + " " + m.get_message());
		}
		String crash = " error -99 app crash or user kill app.";
		assertEquals("[o2 start 0 , o2" + crash + ", o3 purchasing 0 , o3" + crash + "]", bis.toString());
		assertEquals("error 0 1 0", row("o2"));
		assertEquals("error 1 0 0", row("o3"));
	}

	/** A start of the game: the gateway answers with the reply, the purchase wrappers are initialised. */
	private void start(byte[] answer) throws Exception {
		// The handler reads this on every request, so a later start() changes the answer of a
		// server that is already running.
		reply = answer;
		if (gateway == null) {
			// Port 0 lets the system choose a free port; the gateway URL below reads it back.
			gateway = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			gateway.createContext("/", ex -> {
				// Each entry holds the Content-Encoding header, an unused slot and the raw body,
				// which sent() decodes.
				received.add(new Object[] { ex.getRequestHeaders().getFirst("Content-Encoding"), null, ex.getRequestBody().readAllBytes() });
				byte[] r = reply;
				ex.sendResponseHeaders(200, r.length);
				ex.getResponseBody().write(r);
				ex.close();
			});
			gateway.start();
		}
		startGame();
		Game.gateway = "http://127.0.0.1:" + gateway.getAddress().getPort() + "/gw";
		// Cleared before init, so each start begins without the previous start's helper.
		IAPWrapper.dbHelper = null;
		IAPWrapper.init("");
		idle(5000);
	}

	private static byte[] ack(int error) throws Exception {
		// Builds the reply body {"error":N} by applying, in reverse order, the two steps that
		// sent() undoes: first en_deCodeV2 with true, then compress.
		return SomeUtils.compress(SomeUtils.en_deCodeV2(("{\"error\":" + error + "}").getBytes(), true));
	}

	/** order, status and Content-Encoding of each request from the from-th on, sorted. */
	private String sent(int from) throws Exception {
		List<String> out = new ArrayList<String>();
		for (Object[] r : received.subList(from, received.size())) {
			// Undoes the request encoding: decompressv2, then en_deCodeV2 with false, then parses
			// the UTF-8 text as JSON.
			JSONObject json = new JSONObject(new String(SomeUtils.en_deCodeV2(SomeUtils.decompressv2((byte[]) r[2]), false), "UTF-8"));
			// Every request must be a clientLog command with BI type a_iap for user 10001.
			assertEquals("clientLog a_iap 10001", json.getString("cmd") + " " + json.getJSONObject("data").getString("bi_type") + " " + json.getString("userId"));
			JSONObject bi = json.getJSONObject("data").getJSONObject("bi_data");
			out.add(bi.getString("order") + " " + bi.getString("status") + " " + r[0]);
		}
		Collections.sort(out);
		return out.toString();
	}

	private static String row(String order) {
		// Columns are read by position: the first as text, the other three as ints, all joined by
		// spaces. Returns null when no row has this order.
		Cursor c = IAPWrapper.dbHelper.getReadableDatabase().rawQuery("SELECT b, g, h, i FROM a_iap WHERE f = ?", new String[] { order });
		try {
			return c.moveToFirst() ? c.getString(0) + " " + c.getInt(1) + " " + c.getInt(2) + " " + c.getInt(3) : null;
		} finally {
			c.close();
		}
	}

	private static void waitGone(String order) throws Exception {
		// Runs up to 200 rounds, each idling 50 ms and sleeping 50 ms. It never fails on its own;
		// the caller's assertNull reports a row that remains.
		for (int i = 0; i < 200 && row(order) != null; i++) {
			idle(50);
			Thread.sleep(50);
		}
	}
}

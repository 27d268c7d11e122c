// Stand-in for Google Play's In-app Billing service (not rebuilt): sells the SKUs a test gives it, answers a purchase unpaid unless StandIn.paid, keeps what is bought until it is consumed.
package com.android.vending.billing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import standin.StandIn;

public class InAppBillingService {
	/** sku -> its SkuDetails JSON, as a test gave it. */
	private static final Map<String, String> _skus = new LinkedHashMap<String, String>();
	/** purchase token -> {sku, purchase JSON, signature}: bought and not consumed. */
	private static final Map<String, String[]> _owned = new LinkedHashMap<String, String[]>();
	private static KeyPair _keys;

	/** A test's own call: the store sells sku, described by detailsJson (productId, price, ...). */
	public static synchronized void addSku(String sku, String detailsJson) {
		_skus.put(sku, detailsJson);
	}

	/** StandIn.reset(): forget the SKUs and the owned purchases. */
	public static synchronized void reset() {
		_skus.clear();
		_owned.clear();
	}

	public int isBillingSupported(int apiVersion, String packageName, String type) {
		StandIn.record("InAppBillingService.isBillingSupported " + apiVersion + " " + packageName + " " + type);
		return 0;
	}

	public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
		ArrayList<String> details = new ArrayList<String>();
		synchronized (InAppBillingService.class) {
			for (String sku : skusBundle.getStringArrayList("ITEM_ID_LIST")) {
				if (_skus.containsKey(sku)) {
					details.add(_skus.get(sku));
				}
			}
		}
		Bundle b = new Bundle();
		b.putInt("RESPONSE_CODE", 0);
		b.putStringArrayList("DETAILS_LIST", details);
		return b;
	}

	public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
		ArrayList<String> data = new ArrayList<String>();
		ArrayList<String> signatures = new ArrayList<String>();
		synchronized (InAppBillingService.class) {
			for (String[] p : _owned.values()) {
				data.add(p[1]);
				signatures.add(p[2]);
			}
		}
		Bundle b = new Bundle();
		b.putInt("RESPONSE_CODE", 0);
		b.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
		b.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
		return b;
	}

	/** 0 when the token's purchase was owned and is now used up, 8 (item not owned) otherwise. */
	public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
		synchronized (InAppBillingService.class) {
			return _owned.remove(purchaseToken) != null ? 0 : 8;
		}
	}

	/**
	 * The store's purchase screen, started for a result: later it finishes and act gets
	 * onActivityResult(requestCode, ...). Unpaid: RESULT_CANCELED with response 1 (user canceled).
	 * Paid: RESULT_OK with the purchase JSON (order id = the caller's payload) and its signature,
	 * and the purchase stays owned until consumed; a SKU still owned answers response 7.
	 */
	public void buy(final Activity act, final int requestCode, String packageName, String sku, String type,
			String developerPayload) {
		final Intent data = new Intent();
		final int resultCode;
		if (!StandIn.paid) {
			resultCode = Activity.RESULT_CANCELED;
			data.putExtra("RESPONSE_CODE", 1);
		} else if (owns(sku)) {
			resultCode = Activity.RESULT_OK;
			data.putExtra("RESPONSE_CODE", 7);
		} else {
			resultCode = Activity.RESULT_OK;
			String token = UUID.randomUUID().toString();
			String json;
			String signature;
			try {
				JSONObject o = new JSONObject();
				o.put("orderId", developerPayload);
				o.put("packageName", packageName);
				o.put("productId", sku);
				o.put("purchaseTime", System.currentTimeMillis());
				o.put("purchaseState", 0);
				o.put("developerPayload", developerPayload);
				o.put("purchaseToken", token);
				json = o.toString();
				signature = sign(json);
			} catch (JSONException e) {
				throw new RuntimeException(e);
			}
			synchronized (InAppBillingService.class) {
				_owned.put(token, new String[] { sku, json, signature });
			}
			data.putExtra("RESPONSE_CODE", 0);
			data.putExtra("INAPP_PURCHASE_DATA", json);
			data.putExtra("INAPP_DATA_SIGNATURE", signature);
		}
		StandIn.later(new Runnable() {
			public void run() {
				try {
					Method m = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
					m.setAccessible(true);
					m.invoke(act, requestCode, resultCode, data);
				} catch (InvocationTargetException e) {
					throw new RuntimeException(e.getCause());
				} catch (ReflectiveOperationException e) {
					throw new RuntimeException(e);
				}
			}
		});
	}

	private static synchronized boolean owns(String sku) {
		for (String[] p : _owned.values()) {
			if (p[0].equals(sku)) {
				return true;
			}
		}
		return false;
	}

	/** SHA1withRSA with the store's own key, Base64, as the store signs purchase data. */
	private static synchronized String sign(String json) {
		try {
			if (_keys == null) {
				KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
				g.initialize(2048);
				_keys = g.generateKeyPair();
			}
			Signature s = Signature.getInstance("SHA1withRSA");
			s.initSign(_keys.getPrivate());
			s.update(json.getBytes("UTF-8"));
			return Base64.encodeToString(s.sign(), Base64.NO_WRAP);
		} catch (GeneralSecurityException | java.io.UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}
}

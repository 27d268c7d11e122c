// Stand-in for the Amazon In-App Purchasing SDK (not rebuilt): answers the registered listener on the main looper.
package com.amazon.device.iap;

import android.content.Context;

import com.amazon.device.iap.model.FulfillmentResult;
import com.amazon.device.iap.model.Product;
import com.amazon.device.iap.model.ProductDataResponse;
import com.amazon.device.iap.model.PurchaseResponse;
import com.amazon.device.iap.model.PurchaseUpdatesResponse;
import com.amazon.device.iap.model.Receipt;
import com.amazon.device.iap.model.RequestId;
import com.amazon.device.iap.model.UserData;
import com.amazon.device.iap.model.UserDataResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import standin.StandIn;

public class PurchasingService {
	static Context context;
	static PurchasingListener listener;
	/** Receipts granted by purchase() that notifyFulfillment has not yet taken back. */
	static final List<Receipt> unfulfilled = new ArrayList<Receipt>();
	/** sku -> its product JSON (sku, title, price, ...), as a test gave it. */
	private static final Map<String, String> catalogue = new HashMap<String, String>();

	/** A test's own call: the store sells sku, described by productJson. */
	public static synchronized void addProduct(String sku, String productJson) {
		catalogue.put(sku, productJson);
	}

	/** StandIn.reset(): forget the catalogue and the unfulfilled receipts. */
	public static synchronized void reset() {
		catalogue.clear();
		synchronized (unfulfilled) {
			unfulfilled.clear();
		}
	}

	public static void registerListener(Context ctx, PurchasingListener purchasingListener) {
		context = ctx;
		listener = purchasingListener;
		StandIn.record("PurchasingService.registerListener " + ctx);
	}

	/** A user id only for a signed-in account; FAILED otherwise. */
	public static RequestId getUserData() {
		final RequestId requestId = new RequestId();
		final UserDataResponse response = StandIn.signedIn()
				? new UserDataResponse(requestId, UserDataResponse.RequestStatus.SUCCESSFUL, new UserData(StandIn.accountId, null))
				: new UserDataResponse(requestId, UserDataResponse.RequestStatus.FAILED, null);
		final PurchasingListener l = listener;
		StandIn.later(new Runnable() {
			public void run() {
				l.onUserDataResponse(response);
			}
		});
		return requestId;
	}

	/** The SKUs in the catalogue come back as products, the others as unavailable. */
	public static RequestId getProductData(Set<String> skus) {
		final RequestId requestId = new RequestId();
		Map<String, Product> products = new HashMap<String, Product>();
		Set<String> unavailable = new HashSet<String>();
		synchronized (PurchasingService.class) {
			for (String sku : skus) {
				if (catalogue.containsKey(sku)) {
					products.put(sku, new Product(catalogue.get(sku)));
				} else {
					unavailable.add(sku);
				}
			}
		}
		final ProductDataResponse response = new ProductDataResponse(ProductDataResponse.RequestStatus.SUCCESSFUL, products, unavailable);
		final PurchasingListener l = listener;
		StandIn.later(new Runnable() {
			public void run() {
				l.onProductDataResponse(response);
			}
		});
		return requestId;
	}

	/** The receipts granted and not yet fulfilled. */
	public static RequestId getPurchaseUpdates(boolean reset) {
		final RequestId requestId = new RequestId();
		List<Receipt> receipts;
		synchronized (unfulfilled) {
			receipts = new ArrayList<Receipt>(unfulfilled);
		}
		final PurchaseUpdatesResponse response = new PurchaseUpdatesResponse(requestId, new UserData(StandIn.accountId, null),
				PurchaseUpdatesResponse.RequestStatus.SUCCESSFUL, receipts, false);
		final PurchasingListener l = listener;
		StandIn.later(new Runnable() {
			public void run() {
				l.onPurchaseUpdatesResponse(response);
			}
		});
		return requestId;
	}

	/** SUCCESSFUL with a receipt for the SKU only when StandIn.paid; FAILED otherwise. */
	public static RequestId purchase(String sku) {
		final RequestId requestId = new RequestId();
		UserData userData = new UserData(StandIn.accountId, null);
		final PurchaseResponse response;
		if (StandIn.paid) {
			Receipt receipt = new Receipt(UUID.randomUUID().toString(), sku, false);
			synchronized (unfulfilled) {
				unfulfilled.add(receipt);
			}
			response = new PurchaseResponse(requestId, userData, PurchaseResponse.RequestStatus.SUCCESSFUL, receipt);
		} else {
			response = new PurchaseResponse(requestId, userData, PurchaseResponse.RequestStatus.FAILED, null);
		}
		final PurchasingListener l = listener;
		StandIn.later(new Runnable() {
			public void run() {
				l.onPurchaseResponse(response);
			}
		});
		return requestId;
	}

	public static void notifyFulfillment(String receiptId, FulfillmentResult result) {
		StandIn.record("PurchasingService.notifyFulfillment " + receiptId + " " + result);
		synchronized (unfulfilled) {
			for (Iterator<Receipt> it = unfulfilled.iterator(); it.hasNext();) {
				if (it.next().getReceiptId().equals(receiptId)) {
					it.remove();
				}
			}
		}
	}
}

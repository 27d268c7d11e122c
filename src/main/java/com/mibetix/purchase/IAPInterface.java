/*
 * Contract a payment channel meets: initialise, start from a params string, finish, restore,
 * report readiness, build result JSON, and take activity results.
 */
package com.mibetix.purchase;

import android.content.Intent;

public interface IAPInterface {
	void finishPayment(String orderId, String productId);
	String buildPurchaseJson(String result, String reason, String productID, String orderID, String tradNo, String orderType);
	void initPayment();
	void startPayment(String productId);
	void restorePayment();
	boolean getInited();
	void onActivityResult(int requestCode, int resultCode, Intent data);
}

/*
 * Connects the Amazon Appstore purchasing service to the game's native layer. The private
 * constructor registers one PurchasingListener, and newInstance keeps a single shared instance.
 * setProductsName fills the SKU set that initPayment sends for product data. initPayment then asks
 * for user data and, a second later, the full purchase history. startPayment raises the
 * _purchasing flag and starts a purchase, and either the listener or the onResume timer clears
 * that flag. Purchase results reach native code as JSON through nativePayCallback, and
 * finishPayment tells Amazon that a receipt has been fulfilled.
 */
package com.mibetix.purchase;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.amazon.device.iap.PurchasingListener;
import com.amazon.device.iap.PurchasingService;
import com.amazon.device.iap.model.FulfillmentResult;
import com.amazon.device.iap.model.Product;
import com.amazon.device.iap.model.ProductDataResponse;
import com.amazon.device.iap.model.PurchaseResponse;
import com.amazon.device.iap.model.PurchaseUpdatesResponse;
import com.amazon.device.iap.model.Receipt;
import com.amazon.device.iap.model.UserDataResponse;
import com.mibetix.client.jni.DeviceManager;
import com.mibetix.jellyblast.AppActivity;
import com.mibetix.platform.CrashManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IAPAmazonWrapper extends IAPWrapper {
	/**
	 * The shared instance, created on the first newInstance call.
	 */
	private static IAPAmazonWrapper _wrapper = null;
	public static String PLATFORM = "Amazon";
    final String TAG = "IAPAmazonWrapper";
	/**
	 * SKUs that initPayment requests product data for; setProductsName replaces the whole set.
	 */
	private Set<String> _skus = new HashSet<String>();
	/**
	 * Receipt ids already reported to native code. The list grows for the life of the instance, so
	 * a receipt returned by several update pages or several history requests is reported only
	 * once.
	 */
	private List<String> _receiptIds = new ArrayList<String>();
	private PurchasingListener _listener = null;
    /**
     * SKU from the most recent startPayment. The FAILED/NOT_SUPPORTED purchase branch reports this
     * value because it reads no receipt.
     */
    private String _productId="com.cmcm.jellyblast2380";
	/**
	 * True from startPayment until onPurchaseResponse or the onResume timer clears it.
	 */
	private boolean _purchasing = false;
	
    private IAPAmazonWrapper() {
    	_platform = PLATFORM;
        // Falls back to the app activity when the inherited field is unset, because
        // registerListener below needs a non-null activity.
        if (_activity==null) {
            _activity = AppActivity.getInstance();
        }
        _listener = new PurchasingListener() {
            @Override
            public void onUserDataResponse(UserDataResponse response) {
                final UserDataResponse.RequestStatus status = response.getRequestStatus();
                Log.d(TAG, "onGetUserDataResponse: requestId (" +
                   response.getRequestId()
                   + ") userIdRequestStatus: " + status + ")");

                // User data is only logged here and is not passed to native code.
                switch (status) {
                case SUCCESSFUL:
                	Log.d(TAG, "onUserDataResponse: get user id ("
                            + response.getUserData().getUserId()
                            + ", marketplace ("
                            + response.getUserData().getMarketplace()
                            + ") ");
                	break;
                case FAILED:
                case NOT_SUPPORTED:
                	Log.d(TAG, "onUserDataResponse failed, status code is " + status);
                	break;
                }
            }
			
            @Override
            public void onPurchaseUpdatesResponse(PurchaseUpdatesResponse response) {
            	// The user id is read once and attached to every receipt reported from this
            	// response.
            	String userId = response.getUserData().getUserId();
                Log.d(TAG, "onPurchaseUpdatesResponse: " +
                		"requestId (" + response.getRequestId()
                        + ") purchaseUpdatesResponseStatus ("
                        + response.getRequestStatus()
                        + ") userId ("
                        + userId+")");
                switch (response.getRequestStatus()) {
                case SUCCESSFUL:
                    for (final Receipt receipt : response.getReceipts()) {
                    	// Skips receipts already reported, so repeated history pages or calls
                    	// don't deliver the same purchase twice.
                    	if (_receiptIds.contains(receipt.getReceiptId()))
                    	{
                    		continue;
                    	}
                    	_receiptIds.add(receipt.getReceiptId());
						// Each restored receipt is reported as a success carrying the SKU,
						// response request id, receipt id and user id, in the same shape as a
						// fresh purchase.
						nativePayCallback(buildPurchaseJson(
								"success", "",receipt.getSku(), String.valueOf(response.getRequestId()), 
								receipt.getReceiptId(),
								userId));
                    }
                    // When more pages remain, getPurchaseUpdates(false) fetches the next page and
                    // this callback runs again.
                    if (response.hasMore()) {
                        PurchasingService.getPurchaseUpdates(false);
                    }
                    break;

                case FAILED:
                case NOT_SUPPORTED:
                	Log.d(TAG, "onProductDataResponse: failed, should retry request");
                    break;
                
                }
            }
            
            @Override
            public void onProductDataResponse(final ProductDataResponse response) {
                final ProductDataResponse.RequestStatus status = response.getRequestStatus();
                Log.d(TAG, "onProductDataResponse: RequestStatus (" + status + ")");

                switch (status) {
                case SUCCESSFUL:
                	Log.d(TAG, "onProductDataResponse: successful.  The item data map in this response includes the valid SKUs");

                    final Map<String, Product> productData = response.getProductData();
                    final Set<String> unavailableSkus = response.getUnavailableSkus();
                	Log.d(TAG, "onProductDataResponse: " + unavailableSkus.size() + " unavailable skus");
                	try {
						// Builds {"GoodsInfo":[...]} with one Product JSON per valid SKU.
						// Unavailable SKUs are only counted in the log.
						JSONObject jsonObj = new JSONObject();
						JSONArray goods = new JSONArray();
						jsonObj.putOpt("GoodsInfo", goods);
						for (String key : productData.keySet()) {
							final Product p = productData.get(key);
							goods.put(p.toJSON());
							Log.d(TAG, p.toString());
						}
						DeviceManager.nativeCall("UpdatePurchaseDataAction", jsonObj.toString());
					} catch (JSONException e) {
						// On a JSON error the native update is skipped and only the message is
						// logged.
						Log.e(TAG, e.getMessage());
					}
                	
                    break;

                case FAILED:
                case NOT_SUPPORTED:
                	Log.d(TAG, "onProductDataResponse: failed, should retry request");
                    break;
                }
            }

            @Override
            public void onPurchaseResponse(final PurchaseResponse response) {
            	// Cleared before anything else so the onResume timer does not also report a cancel
            	// for this purchase.
            	_purchasing = false;
                final String requestId = response.getRequestId().toString();
                final String userId = response.getUserData().getUserId();
                final PurchaseResponse.RequestStatus status = response.getRequestStatus();
                Log.d(TAG, "onPurchaseResponse: requestId (" + requestId + ") userId (" + userId + ") purchaseRequestStatus (" + status + ")");

		        final Receipt receipt = response.getReceipt();
                switch (status) {
                case SUCCESSFUL:
                    // A canceled receipt is reported as "cancel" with only its SKU, and no
                    // request, receipt or user id.
                    if (receipt.isCanceled()) {
						nativePayCallback(buildPurchaseJson(
								"cancel", "", receipt.getSku(), "", "", ""));
                    } else {
						nativePayCallback(buildPurchaseJson(
								"success", "", receipt.getSku(), requestId, receipt.getReceiptId(), userId));
                    }
                    break;

                case ALREADY_PURCHASED:
                	Log.d(TAG, "onPurchaseResponse: already purchased, should never get here for a consumable.");
                	// No receipt fields are read in this branch, so the error carries only the
                	// message.
                	nativePayCallback(buildPurchaseJson("error", "Already purchased!", "", "", "", ""));
                    break;

                case INVALID_SKU:
                	Log.d(TAG, "onPurchaseResponse: invalid SKU!  onProductDataResponse should have disabled buy button already.");
					// The receipt may be null here, so the SKU falls back to an empty string.
					nativePayCallback(buildPurchaseJson(
							"fail", "invalid SKU!",
							receipt != null? receipt.getSku() : "", "", "", ""));
					break;
					
                case FAILED:
                case NOT_SUPPORTED:
                	// An empty user id is treated as not signed in. The toast is posted to the UI
                	// thread, whichever thread delivers this callback.
                	if (TextUtils.isEmpty(userId)) {
                		_activity.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								Toast.makeText(_activity, "User is not logged in.", Toast.LENGTH_SHORT).show();
							}
                			
                		});
                	}
                	Log.d(TAG, "onPurchaseResponse: failed so remove purchase request from local storage");
					// Reports the SKU remembered from startPayment because this branch reads no
					// receipt.
					nativePayCallback(buildPurchaseJson("fail", "",
							_productId, "", "", ""));
					break;
                }
            }

        };
        // Registration runs once, because newInstance constructs the wrapper only once.
        PurchasingService.registerListener(_activity, _listener);
    }
    
	/**
	 * Returns the shared wrapper. The first call also registers the purchasing listener.
	 */
	public static IAPAmazonWrapper newInstance() {
		if (_wrapper == null) _wrapper = new IAPAmazonWrapper();
		return _wrapper;
	}

	/**
	 * transactionID is passed to notifyFulfillment as the receipt id, so it should be a receipt id
	 * from a success callback. The call runs on the UI thread, and any exception is logged without
	 * being rethrown.
	 */
	@Override
	public void finishPayment(final String transactionID, String productID) {
		_activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				try {
					PurchasingService.notifyFulfillment(transactionID, FulfillmentResult.FULFILLED);
				} catch (Exception e) {
					Log.w(TAG, "finishPayment" + e.getLocalizedMessage());
				}
			}
		});
	}

	@Override
	protected String getPayChannel() {
		return String.valueOf(PayChannelEmum.Amazon);
	}

	/**
	 * Call setProductsName first, otherwise the product-data request goes out with an empty SKU
	 * set.
	 */
	@Override
	public void initPayment() {
        // get all valid SKUs to Amazon Appstore
        PurchasingService.getProductData(_skus);
        // get user id 
        PurchasingService.getUserData();
        // request the full purchase history after a short delay
        Handler handler = new Handler(Looper.getMainLooper());
        // After a 1000 ms delay, true requests the purchase history from the beginning. The pages
        // then arrive in onPurchaseUpdatesResponse.
        handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				 PurchasingService.getPurchaseUpdates(true);
			}}, 1000);
	}
	
	/**
	 * 1500 ms after the activity resumes, a purchase that is still flagged is reported as
	 * "cancel". A purchase response that arrives inside that window clears the flag first, so no
	 * cancel is sent.
	 */
	public void onResume() {
		Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {

			@Override
			public void run() {
		        if (_purchasing)
		        {
					_purchasing = false;
					nativePayCallback(buildPurchaseJson("cancel", "", "", "", "", ""));
		        }
			}}, 1500);
	}

	/**
	 * Null or empty input keeps the current set. Otherwise the comma-separated names replace it,
	 * and the Set drops duplicates, so "a,b,a" gives {a, b}.
	 */
	public void setProductsName(String names) {
		if (!TextUtils.isEmpty(names))
		{
			_skus.clear();
			String[] venus = names.split(",");
			for (int i=0; i<venus.length;i++) {
				_skus.add(venus[i]);
			}
		}
	}

	
	/**
	 * Bad JSON reports "fail" and no purchase starts. A missing productID gives an empty SKU,
	 * which is still sent to purchase.
	 */
	@Override
	public void startPayment(String payOrder) {
		try {
			JSONObject json = new JSONObject(payOrder);
			_productId = json.optString("productID", "");
		}
		catch (Exception e) {
			CrashManager.catchException(e, TAG);
			nativePayCallback(buildPurchaseJson("fail", "purchase json error", "", "", "", ""));
			return;
		}
		_purchasing = true;
		PurchasingService.purchase(_productId);
	}

}

/*
 * Wraps the Google Play billing service for one-time "inapp" items. startSetup creates the service
 * and checks that it is supported; its posted work must have run before launchPurchaseFlow,
 * consumeAsync or an inventory query, because all of them use mService. A purchase happens in two
 * steps. launchPurchaseFlow remembers the request code and listener, and handleActivityResult
 * matches the returned result against them and turns the intent into a Purchase. Inventory queries
 * combine owned purchases with SKU details.
 */
package com.mibetix.purchase.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.android.vending.billing.InAppBillingService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Google Play In-app Billing (API 3) for consumable in-app items. Every call is answered through
 * its listener, later, on the main thread. Purchases are handed on with the store's signature
 * unchecked: the game's server verifies it.
 */
public class IabHelper {
    private static final String TAG = "IabHelper";

    // Store response codes
    public static final int BILLING_RESPONSE_RESULT_OK = 0;

    // Helper error codes
    public static final int IABHELPER_BAD_RESPONSE = -1002;
    public static final int IABHELPER_USER_CANCELLED = -1005;
    public static final int IABHELPER_UNKNOWN_PURCHASE_RESPONSE = -1006;

    // Keys of the store's bundles and intents
    private static final String RESPONSE_CODE = "RESPONSE_CODE";
    private static final String RESPONSE_GET_SKU_DETAILS_LIST = "DETAILS_LIST";
    private static final String RESPONSE_INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
    private static final String RESPONSE_INAPP_SIGNATURE = "INAPP_DATA_SIGNATURE";
    private static final String RESPONSE_INAPP_PURCHASE_DATA_LIST = "INAPP_PURCHASE_DATA_LIST";
    private static final String RESPONSE_INAPP_SIGNATURE_LIST = "INAPP_DATA_SIGNATURE_LIST";
    private static final String GET_SKU_DETAILS_ITEM_LIST = "ITEM_ID_LIST";

    private static final String ITEM_TYPE_INAPP = "inapp";

    private static final int API_VERSION = 3;

    private boolean mDebugLog = false;
    private Context mContext;
    private String mSignatureBase64;
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Created inside the work that startSetup posts, and null until that work has run.
     */
    private InAppBillingService mService;

    // The purchase flow waiting for its activity result
    private int mRequestCode;
    private OnIabPurchaseFinishedListener mPurchaseListener;

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    public IabHelper(Context ctx, String base64PublicKey) {
        // Keeps the application context, so the helper holds no reference to the caller's
        // activity.
        mContext = ctx.getApplicationContext();
        mSignatureBase64 = base64PublicKey;
    }

    public void enableDebugLogging(boolean enable) {
        mDebugLog = enable;
    }

    /**
     * Connects to the store and checks that it supports in-app items.
     */
    public void startSetup(final OnIabSetupFinishedListener listener) {
        logDebug("Starting in-app billing setup.");
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Because the service is created here, a call made before this runnable runs sees
                // a null mService.
                mService = new InAppBillingService();
                int response = mService.isBillingSupported(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP);
                if (response != BILLING_RESPONSE_RESULT_OK) {
                    listener.onIabSetupFinished(new IabResult(response, "Error checking for billing v3 support."));
                    return;
                }
                logDebug("In-app billing version 3 supported for " + mContext.getPackageName());
                listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
            }
        });
    }

    /**
     * Opens the store's purchase screen for sku. Its answer comes back as the activity's result
     * with this requestCode, which the activity passes to handleActivityResult. extraData goes to
     * the store as the developer payload and comes back in the purchase.
     */
    public void launchPurchaseFlow(Activity act, String sku, int requestCode,
                                   OnIabPurchaseFinishedListener listener, String extraData) {
        logDebug("Constructing buy intent for " + sku + ", item type: " + ITEM_TYPE_INAPP);
        // Stored for handleActivityResult, which accepts only a result that carries this request
        // code.
        mRequestCode = requestCode;
        mPurchaseListener = listener;
        mService.buy(act, requestCode, mContext.getPackageName(), sku, ITEM_TYPE_INAPP, extraData);
    }

    /**
     * Returns false for a result that is not the waiting purchase flow's; otherwise ends the flow,
     * reports it to the purchase listener and returns true.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // A null listener means that no flow is waiting or that its result was already handled.
        if (requestCode != mRequestCode || mPurchaseListener == null) {
            return false;
        }
        OnIabPurchaseFinishedListener listener = mPurchaseListener;
        // Cleared before any listener call. A repeated delivery of the same result then returns
        // false, and a new flow started from inside the listener keeps its own listener.
        mPurchaseListener = null;
        IabResult result;
        if (data == null) {
            result = new IabResult(IABHELPER_BAD_RESPONSE, "Null data in IAB result");
            listener.onIabPurchaseFinished(result, null);
            return true;
        }
        // A missing response code counts as OK, so resultCode alone decides the branch.
        int responseCode = data.getIntExtra(RESPONSE_CODE, BILLING_RESPONSE_RESULT_OK);
        String purchaseData = data.getStringExtra(RESPONSE_INAPP_PURCHASE_DATA);
        String dataSignature = data.getStringExtra(RESPONSE_INAPP_SIGNATURE);

        // RESULT_OK with an OK response and both strings present gives a parsed Purchase.
        // RESULT_OK with another response passes that store code on, RESULT_CANCELED becomes
        // IABHELPER_USER_CANCELLED, and any other result code becomes
        // IABHELPER_UNKNOWN_PURCHASE_RESPONSE.
        if (resultCode == Activity.RESULT_OK && responseCode == BILLING_RESPONSE_RESULT_OK) {
            logDebug("Successful resultcode from purchase activity.");
            logDebug("Purchase data: " + purchaseData);
            logDebug("Data signature: " + dataSignature);
            if (purchaseData == null || dataSignature == null) {
                result = new IabResult(IABHELPER_BAD_RESPONSE, "IAB returned null purchaseData or dataSignature");
                listener.onIabPurchaseFinished(result, null);
                return true;
            }
            Purchase purchase;
            try {
                purchase = new Purchase(ITEM_TYPE_INAPP, purchaseData, dataSignature);
            } catch (JSONException e) {
                Log.e(TAG, "Failed to parse purchase data.", e);
                result = new IabResult(IABHELPER_BAD_RESPONSE, "Failed to parse purchase data.");
                listener.onIabPurchaseFinished(result, null);
                return true;
            }
            listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), purchase);
        } else if (resultCode == Activity.RESULT_OK) {
            logDebug("Result code was OK but in-app billing response was not OK: " + responseCode);
            result = new IabResult(responseCode, "Problem purchashing item.");
            listener.onIabPurchaseFinished(result, null);
        } else if (resultCode == Activity.RESULT_CANCELED) {
            logDebug("Purchase canceled - Response: " + responseCode);
            result = new IabResult(IABHELPER_USER_CANCELLED, "User canceled.");
            listener.onIabPurchaseFinished(result, null);
        } else {
            Log.e(TAG, "Purchase failed. Result code: " + resultCode + ". Response: " + responseCode);
            result = new IabResult(IABHELPER_UNKNOWN_PURCHASE_RESPONSE, "Unknown purchase response.");
            listener.onIabPurchaseFinished(result, null);
        }
        return true;
    }

    /**
     * Owned purchases, and when querySkuDetails is set the details of the owned SKUs and of
     * moreSkus. A failed query gives a null inventory.
     */
    public void queryInventoryAsync(final boolean querySkuDetails, final List<String> moreSkus,
                                    final QueryInventoryFinishedListener listener) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Starts as success and is replaced by the first step that fails. SKU details are
                // fetched only when owned items were read and querySkuDetails is set. inv is
                // handed over only when the final result reports success, so partial data is
                // dropped.
                IabResult result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful.");
                Inventory inv = new Inventory();
                try {
                    int response = queryPurchases(inv);
                    if (response != BILLING_RESPONSE_RESULT_OK) {
                        result = new IabResult(response, "Error refreshing inventory (querying owned items).");
                    } else if (querySkuDetails) {
                        response = querySkuDetails(inv, moreSkus);
                        if (response != BILLING_RESPONSE_RESULT_OK) {
                            result = new IabResult(response, "Error refreshing inventory (querying prices of items).");
                        }
                    }
                } catch (JSONException e) {
                    result = new IabResult(IABHELPER_BAD_RESPONSE, "Error parsing JSON response while refreshing inventory.");
                }
                listener.onQueryInventoryFinished(result, result.isSuccess() ? inv : null);
            }
        });
    }

    public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
        // A full refresh: owned items and their details, with no extra SKUs.
        queryInventoryAsync(true, null, listener);
    }

    /**
     * Uses up an owned purchase so that it can be bought again.
     */
    public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
        // The token is read on the calling thread before posting, so a null purchase throws here
        // and not in the posted work.
        final String token = purchase.getToken();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                logDebug("Consuming sku: " + purchase.getSku() + ", token: " + token);
                int response = mService.consumePurchase(API_VERSION, mContext.getPackageName(), token);
                IabResult result;
                if (response == BILLING_RESPONSE_RESULT_OK) {
                    result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Successful consume of sku " + purchase.getSku());
                } else {
                    result = new IabResult(response, "Error consuming sku " + purchase.getSku());
                }
                listener.onConsumeFinished(purchase, result);
            }
        });
    }

    private int queryPurchases(Inventory inv) throws JSONException {
        Bundle ownedItems = mService.getPurchases(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP, null);
        int response = ownedItems.getInt(RESPONSE_CODE);
        if (response != BILLING_RESPONSE_RESULT_OK) {
            return response;
        }
        ArrayList<String> purchaseDataList = ownedItems.getStringArrayList(RESPONSE_INAPP_PURCHASE_DATA_LIST);
        ArrayList<String> signatureList = ownedItems.getStringArrayList(RESPONSE_INAPP_SIGNATURE_LIST);
        // The data list and the signature list are parallel: entry i of one belongs to entry i of
        // the other. A parse failure on any entry throws JSONException, which queryInventoryAsync
        // turns into IABHELPER_BAD_RESPONSE.
        for (int i = 0; i < purchaseDataList.size(); i++) {
            Purchase purchase = new Purchase(ITEM_TYPE_INAPP, purchaseDataList.get(i), signatureList.get(i));
            logDebug("Sku is owned: " + purchase.getSku());
            inv.addPurchase(purchase);
        }
        return BILLING_RESPONSE_RESULT_OK;
    }

    private int querySkuDetails(Inventory inv, List<String> moreSkus) throws JSONException {
        // Owned SKUs come first, then any moreSkus not already listed. For example, owned [a] with
        // moreSkus [a, b] gives [a, b].
        ArrayList<String> skuList = new ArrayList<>(inv.getAllOwnedSkus());
        if (moreSkus != null) {
            for (String sku : moreSkus) {
                if (!skuList.contains(sku)) {
                    skuList.add(sku);
                }
            }
        }
        // With nothing to ask about, the store call is skipped and the query succeeds with no
        // details.
        if (skuList.isEmpty()) {
            return BILLING_RESPONSE_RESULT_OK;
        }
        Bundle querySkus = new Bundle();
        querySkus.putStringArrayList(GET_SKU_DETAILS_ITEM_LIST, skuList);
        Bundle skuDetails = mService.getSkuDetails(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP, querySkus);
        // Without a details list, the bundle's own response code is returned as the result.
        if (!skuDetails.containsKey(RESPONSE_GET_SKU_DETAILS_LIST)) {
            return skuDetails.getInt(RESPONSE_CODE);
        }
        for (String json : skuDetails.getStringArrayList(RESPONSE_GET_SKU_DETAILS_LIST)) {
            SkuDetails d = new SkuDetails(ITEM_TYPE_INAPP, json);
            logDebug("Got sku details: " + d);
            inv.addSkuDetails(d);
        }
        return BILLING_RESPONSE_RESULT_OK;
    }

    private void logDebug(String msg) {
        // Messages, including purchase data and signatures, are written only after
        // enableDebugLogging(true).
        if (mDebugLog) {
            Log.d(TAG, msg);
        }
    }
}

/*
 * Connects Google Play in-app billing, through IabHelper, to native code, which gets every outcome
 * as a JSON string passed to nativePayCallback. initPayment sets up the helper and queries
 * inventory for the SKUs given to setProductsName. That query sends SKU details to native code and
 * re-delivers the first owned, unconsumed purchase. startPayment records the product and a fresh
 * order id, then launches the purchase flow; the result comes back through onActivityResult into
 * mPurchaseFinishedListener. finishPayment consumes the stored purchase, and a successful consume
 * clears the order state and queries inventory again. All order state lives in static fields, so
 * only one pending order is tracked at a time.
 */
package com.mibetix.purchase;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.mibetix.client.jni.DeviceManager;
import com.mibetix.platform.AppsFlyerManager;
import com.mibetix.platform.CrashManager;
import com.mibetix.platform.facebook.FacebookPlatformManager;
import com.mibetix.purchase.billing.IabHelper;
import com.mibetix.purchase.billing.IabResult;
import com.mibetix.purchase.billing.Inventory;
import com.mibetix.purchase.billing.Purchase;
import com.mibetix.purchase.billing.SkuDetails;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class IAPBillingWrapper extends IAPWrapper {

    private static final String BASE64_ENCODED_PUBLIC_KEY = "YOUR_BASE64_ENCODED_PUBLIC_KEY";

    /**
     * Copied into _platform by the constructor and written as the platform field by
     * buildBehaviorJson.
     */
    public static String PLATFORM = "GooglePlayMfp";

    /**
     * Null until initPayment creates it; onActivityResult checks for this and reports a failure.
     */
    private static IabHelper _iabHelper;
    final String TAG = "IAPBillingWrapper";
    private final String GP_CHANNEL = "GooglePlay";
    private static IAPBillingWrapper _wrapper;
    private static String _productId = "";
    private static String _payLoad = "";
    /**
     * Price string from startPayment's JSON, "0" if absent; finishPayment uses it only when no
     * cached SKU details exist for the product.
     */
    private static String _productPrice = "0";
    private static String _productName = "";
    /**
     * Request code handed to launchPurchaseFlow; onActivityResult forwards every request code to
     * the helper, which matches it.
     */
    private static int _rcRequest = 10002;
    private static Purchase _purchase = null;
    /**
     * Product ids set by setProductsName and queried for details once setup succeeds.
     */
    private ArrayList<String> _skus = new ArrayList<>();
    /**
     * Details cached by product id from inventory queries, so finishPayment can report the store's
     * own price and currency.
     */
    private  Map<String, SkuDetails> _skuDetails = new HashMap<>();

    /**
     * Private, so callers reach the shared instance through newInstance.
     */
    private IAPBillingWrapper() {
        _platform = PLATFORM;
        _inited = false;
    }

    /**
     * The fallback string built on JSONException carries every field except secendID.
     */
    private String buildBehaviorJson(int nSecendID, String result, String strError) {
        String json;
        try {

            JSONObject orderObject = new JSONObject();
            orderObject.put("secendID", nSecendID);
            orderObject.put("platform", _platform);
            orderObject.put("result", result);
            orderObject.put("reason", strError);
            orderObject.put("productID", _productId);
            orderObject.put("orderID", _payLoad);
            json = orderObject.toString();
            Log.d(TAG, json);
        } catch (JSONException e) {
            CrashManager.catchException(e, TAG);
            // 异常时候，手动拼
            json = "{" +
                    "\"platform\":\"" + _platform + "\"," +
                    "\"result\":\"" + result + "\"," +
                    "\"reason\":\"" + strError + "\"," +
                    "\"productID\":\"" + _productId + "\"," +
                    "\"orderID\":\"" + _payLoad + "\"}";
        }
        return json;
    }

    /**
     * Creates the instance on first call and returns that same object afterwards.
     */
    public static IAPBillingWrapper newInstance() {
        if (_wrapper == null) {
            _wrapper = new IAPBillingWrapper();
        }
        return _wrapper;
    }

    @Override
    public void finishPayment(final String orderID, final String productId) {
        // Consumption starts before the invalidOrder check, so an invalid order is still consumed
        // but never tracked as a purchase.
        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    _iabHelper.consumeAsync(_purchase, mConsumeFinishedListener);

                    if ("invalidOrder".equals(orderID)) {
                        return;
                    }

                    // With cached details for the product, their price and currency are sent; for
                    // example, an id missing from the last query falls back to _productPrice from
                    // startPayment with "USD".
                    if (_skuDetails.containsKey(productId)) {
                        SkuDetails sku = _skuDetails.get(productId);
                        AppsFlyerManager.getInstance().trackEventPurchase(sku.getPrice(), GP_CHANNEL, productId, sku.getCurrency(),
                                _purchase.getOriginalJson(), _purchase.getSignature());
                    }
                    else
                    {
                        AppsFlyerManager.getInstance().trackEventPurchase(_productPrice, GP_CHANNEL, _productId, "USD",
                                _purchase.getOriginalJson(), _purchase.getSignature());
                    }
                } catch (Exception e) {
                    // Any exception from consuming or tracking is reported to native code as a
                    // fail result for the current product and order id.
                    nativePayCallback(buildPurchaseJson("fail", e.getMessage(), _productId, _payLoad, "", ""));
                }
            }
        });
    }

    @Override
    public boolean getInited() {
        return _inited;
    }

    @Override
    protected String getPayChannel() {
        return String.valueOf(PayChannelEmum.GP_MFP);
    }

    @Override
    public void initPayment() {
        // Once setup succeeds, later calls do nothing; a failed setup leaves _inited false, so the
        // next call builds a new helper.
        if (!_inited) {
            Log.d(TAG, "创建IAB helper...");
            // Drops any purchase held from before, so finishPayment cannot consume a purchase from
            // an earlier helper.
            _purchase = null;
            try {
                _iabHelper = new IabHelper(_activity, BASE64_ENCODED_PUBLIC_KEY);
                _iabHelper.enableDebugLogging(true);
                Log.d(TAG, "开始初始化数据...");
                _iabHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
                    @Override
                    public void onIabSetupFinished(IabResult result) {
                        Log.d(TAG, "初化完成.");
                        // Only success marks the wrapper ready; startPayment and restorePayment
                        // call initPayment again while this is false.
                        if (result.isSuccess()) {
                            _inited = true;
                            Log.d(TAG, "初始化in-app biling成功. Querying inventory.");
                            try {
                                // This first query asks for details of the _skus list; later
                                // queries use the overload without a SKU list.
                                _iabHelper.queryInventoryAsync(true, _skus, mGotInventoryListener);
                            } catch (Exception e) {
                                CrashManager.catchException(e, TAG);
                            }
                        }
                    }
                });
            } catch (Exception e) {
                CrashManager.catchException(e, TAG);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult(" + requestCode + "," + resultCode + "," + data);
        if (_iabHelper == null) {
            nativePayCallback(buildPurchaseJson("fail", "onActivityResult : _iabHelper is null.", _productId, _payLoad, "", ""));
        } else {
            try {
                // The helper checks the request code itself; for a purchase it delivers the
                // outcome to mPurchaseFinishedListener.
                if (_iabHelper.handleActivityResult(requestCode,
                        resultCode, data)) {
                    Log.d(TAG, "onActivityResult handled by IABUtil.");
                }
            } catch (Exception e) {
                CrashManager.catchException(e, TAG);
                nativePayCallback(buildPurchaseJson("fail", e.getMessage(), _productId, _payLoad, "", ""));
            }
        }
    }

    @Override
    public void restorePayment() {
        // Setup is kicked off but the caller gets an immediate fail and must restore again once
        // setup finishes.
        if (!_inited) {
            initPayment();
            nativePayCallback(buildPurchaseJson("fail", "", _productId, _payLoad, "", ""));
        } else {
            try {
                // Owned purchases come back through mGotInventoryListener, which reports them to
                // native code as successes.
                _iabHelper.queryInventoryAsync(mGotInventoryListener);
            } catch (Exception e) {
                CrashManager.catchException(e, TAG);
                nativePayCallback(buildPurchaseJson("fail", e.getMessage(), _productId, _payLoad, "", ""));
            }
        }
    }

    /**
     * Splits on commas without trimming: "a,b" gives [a, b] and "a, b" gives [a, " b"]; an empty
     * or null argument keeps the previous list.
     */
    public void setProductsName(String products) {
        if (!TextUtils.isEmpty(products)) {
            _skus.clear();
            String[] _skus_tmp = products.split(",");
            for (int i = 0; i < _skus_tmp.length; i++) {
                _skus.add(_skus_tmp[i]);
            }
        }
    }

    @Override
    public void startPayment(String productInfo) {
        // Cleared first so a failed parse does not leave an earlier product's name for later
        // events.
        _productName = "";
        String productID;
        try {
            JSONObject productObject = new JSONObject(productInfo);
            productID = productObject.optString("productID", "");
            _productPrice = productObject.optString("price", "0");
            _productName = productObject.optString("productName", "");
        } catch (Exception e) {
            CrashManager.catchException(e, TAG);
            nativePayCallback(buildPurchaseJson("fail", "purchase json error", "", "", "", ""));
            return;
        }
        // Each attempt gets a new order id, which goes to the store as developer payload and is
        // returned in failure JSON.
        _payLoad = getOrderID();
        _productId = productID;
        // As in restorePayment, an unready wrapper starts setup and reports this attempt as
        // failed.
        if (!_inited) {
            Log.d(TAG, "初始化没有成功，重新初始化，startpayment中断，请稍后再试");
            initPayment();
            nativePayCallback(buildPurchaseJson("fail", "", _productId, _payLoad, "", ""));
        } else {
            // _model is shared with the purchase and consume listeners, which update and resend
            // it.
            _model = new IAPBIModel(getPayChannel(), "start", 0, "", _payLoad, _productId, 0, 1, 0);
            sendIAPBiModel(_model);
            try {
                _iabHelper.launchPurchaseFlow(_activity, _productId, _rcRequest, mPurchaseFinishedListener, _payLoad);
            } catch (Exception e) {
                CrashManager.catchException(e, TAG);
                _model.set_status("error");
                _model.set_code(ERR_EXCEPTION);
                _model.set_message(getErrorDesc(ERR_EXCEPTION) + e.getMessage());
                sendIAPBiModel(_model);
                nativePayCallback(buildPurchaseJson("fail", e.getMessage(), _productId, _payLoad, "", ""));
                return;
            }
            // Logged only when launching did not throw, since the exception path returns first.
            FacebookPlatformManager.getInstance().logPurchaseFBEvent("fb_mobile_initiated_checkout", GP_CHANNEL,
                    _productName, _productId, _productPrice, "USD");
        }
    }

    /**
     * Shared by the setup query, restorePayment and the re-query after each successful consume.
     */
    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        @Override
        public void onQueryInventoryFinished(IabResult result,
                                             Inventory inventory) {

            Log.d(TAG, "查询操作完成");
            if (result.isFailure()) {
                Log.d(TAG, "查询失败！");
            } else {
                Log.d(TAG, "查询成功！");

                // Joins the detail JSON of each SKU the inventory knows: two known SKUs give
                // {"GoodsInfo":[d1,d2]}, unknown ones are skipped, and with none known nothing is
                // sent.
                if (_skus != null && !_skus.isEmpty()) {
                    String res = "";
                    for (int i=0; i<_skus.size(); i++) {
                        String productID = _skus.get(i);
                        if (inventory.hasDetails(productID)) {
                            _skuDetails.put(productID, inventory.getSkuDetails(productID));
                            if (!res.isEmpty()) {
                                res = res.concat(",");
                            }
                            res = res.concat(inventory.getSkuDetails(productID).getDetailsJsonString());
                        }
                    }

                    if (!TextUtils.isEmpty(res)) {
                        Log.i(TAG, "getSkuDetails hasSkuDetails");

                        String param = "{\"GoodsInfo\":[" + res + "]}";
                        DeviceManager.nativeCall("UpdatePurchaseDataAction", param);
                    }
                }

                List<String> ownedSkus = inventory.getAllOwnedSkus();
                Log.d(TAG, "有库存：" + ownedSkus.size() + "个");
                // Only the first owned SKU is handled; after it is consumed the consume listener
                // queries again, which picks up the next one.
                if (ownedSkus.size() != 0) {
                    // 只使用了 ownedSku[0]
                    _productId = ownedSkus.get(0);
                    Purchase purchase = inventory.getPurchase(_productId);
                    if (purchase != null) {
                        Log.d(TAG,
                                "属于上次购买没有加上的,去后台校验加没加过");
                        try {
                            _purchase = purchase;
                            // The store order id replaces the local one, so later failure reports
                            // carry it.
                            _payLoad = purchase.getOrderId();
                            // The order id falls back to the developer payload when the store
                            // returned an empty one.
                            String purchaseJson = buildPurchaseJson("success", purchase.getSignature(), _productId,
                                    TextUtils.isEmpty(purchase.getOrderId()) ? purchase.getDeveloperPayload() : purchase.getOrderId(),
                                    purchase.getOriginalJson(), purchase.getToken());
                            nativePayCallback(purchaseJson);

                            // The price is sent as "0" because a restored purchase has no price
                            // from startPayment.
                            FacebookPlatformManager.getInstance().logPurchaseFBEvent("fb_mobile_purchase", GP_CHANNEL,
                                    "from inventory", _productId, "0", "USD");
                        } catch (Exception e) {
                            CrashManager.catchException(e, TAG);
                            nativePayCallback(buildPurchaseJson("error", e.getMessage(), _productId, _payLoad, "", ""));
                        }
                    }

                }
            }
        }
    };

    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {

        @Override
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {

            Log.d(TAG, "购买操作完成: " + result + ", 购买的产品: " + purchase);

            // Code and message are recorded for every outcome before the branch sets the status.
            _model.set_code(result.getResponse());
            _model.set_message(result.getMessage());

            if (result.isFailure()) {
                _model.set_status("fail");
                sendIAPBiModel(_model);

                nativePayCallback(buildPurchaseJson("fail", "" + result.getResponse(), _productId, "", "", ""));

                // Either the helper's user-cancelled code or response 1 counts as a cancellation
                // for the event.
                if (IabHelper.IABHELPER_USER_CANCELLED == result.getResponse() || 1 == result.getResponse()) {
                    FacebookPlatformManager.getInstance().logPurchaseFBEvent("fb_mobile_purchase_cancel",
                            GP_CHANNEL, _productName, _productId, _productPrice, "USD");
                }

            } else {
                Log.d(TAG, "购买成功.");
                // A purchase for another SKU is reported as a failure and is not stored, so
                // finishPayment will not consume it.
                if (purchase.getSku().equals(_productId)) {
                    Log.d(TAG, "购买的产品是金币， 返回购买成功到cpp。");
                    _purchase = purchase;
                    _model.set_status("success");
                    String purchaseResult = buildPurchaseJson("success", purchase.getSignature(), _productId,
                            TextUtils.isEmpty(purchase.getOrderId()) ? purchase.getDeveloperPayload() : purchase.getOrderId(),
                            purchase.getOriginalJson(), purchase.getToken());
                    nativePayCallback(purchaseResult);
                    FacebookPlatformManager.getInstance().logPurchaseFBEvent("fb_mobile_purchase", GP_CHANNEL,
                            _productName, _productId, _productPrice, "USD");
                } else {
                    String msg = "productId is different:" + _productId + "," + purchase.getSku();
                    _model.set_status("fail");
                    _model.set_message(msg);
                    nativePayCallback(buildPurchaseJson("fail", msg, _productId, _payLoad, "", ""));
                }

                // One BI send covers both the matching and the mismatched SKU cases.
                sendIAPBiModel(_model);
            }
        }
    };
    // Called when consumption is complete
    IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
        @Override
        public void onConsumeFinished(Purchase purchase, IabResult result) {
            Log.d(TAG, "消耗操作完成. 产品为: " + purchase
                    + ", 结果: " + result);

            // _model is null when a purchase restored from inventory is consumed before any
            // startPayment in this session.
            if (_model != null) {
                _model.set_status("payed");
                _model.set_code(result.getResponse());
                _model.set_message(result.getMessage());
                sendIAPBiModel(_model);
            }

            if (result.isSuccess()) {
                Log.d(TAG, "消耗成功！");

                // Clearing the order state before re-querying lets the next owned SKU become the
                // current order.
                _purchase = null;
                _payLoad = "";
                _productId = "";
                try {
                    _iabHelper.queryInventoryAsync(mGotInventoryListener);
                } catch (Exception e) {
                    CrashManager.catchException(e, TAG);
                }
            } else {
                // On failure the purchase stays stored, so a later finishPayment tries to consume
                // the same purchase again.
                Log.d(TAG, "消耗异常！");
            }
        }
    };
}

/*
 * Routes in-app purchases through the DKPlatform pay center. startPayment reads the game's product
 * JSON, maps the game product id to the pay-center id, reports a "start" record and opens the pay
 * activity. RechargeCallback maps the id back, updates and resends the shared _model, and passes a
 * result JSON to nativePayCallback. The purchasing flag is set just before the activity opens and
 * cleared by the callback, which lets onResume report a cancel when the user comes back and no
 * callback arrives within a second. One instance is kept in a static field and reused by
 * newInstance.
 */
package com.mibetix.purchase;

import android.os.Handler;
import android.os.Looper;

import com.duoku.platform.single.DKPlatform;
import com.duoku.platform.single.callback.IDKSDKCallBack;
import com.duoku.platform.single.item.GamePropsInfo;
import com.mibetix.platform.CrashManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Baidu (DKPlatform) payment wrapper.
 */
public class IAPBaiduWrapper extends IAPWrapper {

    final String TAG = "IAPBaiduWrapper";
    private static IAPBaiduWrapper _wrapper;
    // game product id -> Baidu product id
    final Map<String, String> ProductsMap = new HashMap<>();

    /**
     * Creates the instance on the first call; later calls return the same object, so the product
     * table is filled only once.
     */
    public static IAPBaiduWrapper newInstance() {
        if (_wrapper == null) {
            _wrapper = new IAPBaiduWrapper();
        }
        return _wrapper;
    }

    private IAPBaiduWrapper() {
        super();
        _platform = "Baidu";

        // Keys are the product ids the game sends, and values are the ids passed to the pay
        // center.
        ProductsMap.put("SomeGoldGem", "17584");
        ProductsMap.put("ManyGoldGem", "6690");
        ProductsMap.put("LotsGoldGem", "6691");
        ProductsMap.put("HugeGoldGem", "6822");
        ProductsMap.put("GiantGoldGem", "6823");
        ProductsMap.put("SanShiYuanGift", "6947");
        ProductsMap.put("OneYuanGift", "17585");
        ProductsMap.put("SixYuanGift", "17586");
        ProductsMap.put("FifteenYuanGift", "17587");
        ProductsMap.put("TwoYuanGift", "19150");
        ProductsMap.put("FiftyYuanGift", "30477");
        ProductsMap.put("TwoYuanEnergyGift", "30478");
        ProductsMap.put("TwoYuanAddFiveStepsGift", "30479");
        ProductsMap.put("TwentyFiveYuanGift", "30480");
    }

    @Override
    protected String getPayChannel() {
        return String.valueOf(PayChannelEmum.Baidu);
    }

    @Override
    public void initPayment() {
        // Marks the wrapper ready without any SDK setup call.
        _inited = true;
    }

    private boolean purchasing = false;     // 用于 onResume() 时判断是否是支付后触发

    public void onResume() {
        if (purchasing) {
            // The flag is checked again inside the delayed task because RechargeCallback may clear
            // it during the one-second wait. Only if it is still set does the purchase count as
            // cancelled, reported with code "0".
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (purchasing) {
                        purchasing = false;
                        if (_model != null) {
                            _model.set_status("cancel");
                            sendIAPBiModel(_model);
                        }
                        nativePayCallback(buildPurchaseJson("cancel", "0", "", "", "", ""));
                    }
                }
            }, 1000);
        }
    }

    @Override
    public void startPayment(String productInfo) {
        CrashManager.setScene(PayChannelEmum.Baidu);
        // These defaults apply when productInfo lacks the fields. A productInfo that is not valid
        // JSON ends in a fail callback instead.
        String productID = "6691";
        double price = 30;
        String productName = "340金砖";
        String orderID = "";
        String channel = "";
        try {
            JSONObject jo = new JSONObject(productInfo);
            productID = jo.optString("productID", productID);
            price = jo.optDouble("price", price);
            productName = jo.optString("productName", productName);
            channel = jo.optString("payType");
            orderID = jo.optString("orderID");
            // Any payType other than "Alipay", including an empty or missing one, selects the
            // "tencentmm" channel.
            if ("Wechat".equals(channel)) {
                channel = "tencentmm";
            } else if ("Alipay".equals(channel)) {
                channel = "alipay";
            } else {
                channel = "tencentmm";
            }

        } catch (Exception e) {
            CrashManager.catchException(e,TAG);
            nativePayCallback(buildPurchaseJson("fail", String.valueOf(IAPWrapper.ERR_JSON_FORMAT), "", "", "", ""));
            return;
        }

        // RechargeCallback and onResume later update and resend this same record, so it must exist
        // before the pay activity opens.
        _model = new IAPBIModel(getPayChannel(), "start", 0, "", orderID, productID, 0, 1,0);
        IAPWrapper.sendIAPBiModel(_model);

        // Ids not in the map pass through unchanged; for example, "LotsGoldGem" becomes "6691" and
        // "6691" stays "6691".
        String realProduct = ProductsMap.containsKey(productID) ? ProductsMap.get(productID) : productID;
        // whole prices are sent without a decimal part
        int price_int = (int) price;
        // For example, 30.0 is sent as "30", while 29.9 fails the equality test against 29 and is
        // sent as "29.9".
        String priceStr = price == price_int ? String.valueOf(price_int) : String.valueOf(price);

        GamePropsInfo gamePropsInfo = new GamePropsInfo(realProduct,
                priceStr,
                productName,
                orderID);
        gamePropsInfo.setThirdPay("qpfangshua");
        // Set before the activity opens so that onResume, when the user returns, knows a purchase
        // was in progress.
        purchasing = true;
        DKPlatform.getInstance().invokePayCenterActivity(_activity, gamePropsInfo, RechargeCallback, channel);
    }

    IDKSDKCallBack RechargeCallback = new IDKSDKCallBack() {
        @Override
        public void onResponse(String data) {
            // Cleared first so that the delayed check in onResume does not also report a cancel
            // for this purchase.
            purchasing = false;
            try {
                JSONObject jo = new JSONObject(data);
                // getInt throws when function_status_code is missing, which leads to the error
                // branch below.
                int functionStatusCode = jo.getInt("function_status_code");
                String orderID = jo.optString("bd_order_id");
                String productId = jo.optString("bd_order_product_id");
                // Reverse lookup turns the pay-center id back into the game's id. An id found in
                // no entry is kept as returned.
                for (String key : ProductsMap.keySet()) {
                    if (productId.equals(ProductsMap.get(key))) {
                        productId = key;
                        break;
                    }
                }

                _model.set_code(functionStatusCode);
                // Code 3010 is treated as success and 3012 or 3014 as cancel. Any other code is a
                // failure, and the raw response data goes into the last field of the result.
                if (functionStatusCode == 3010) {
                    _model.set_status("success");
                    IAPWrapper.sendIAPBiModel(_model);
                    nativePayCallback(buildPurchaseJson("success", "", productId, orderID, "", ""));
                } else if (functionStatusCode == 3012 || functionStatusCode == 3014) {
                    _model.set_status("cancel");
                    IAPWrapper.sendIAPBiModel(_model);
                    nativePayCallback(buildPurchaseJson("cancel", String.valueOf(functionStatusCode), productId, orderID, "", ""));
                } else {
                    _model.set_status("fail");
                    IAPWrapper.sendIAPBiModel(_model);
                    nativePayCallback(buildPurchaseJson("fail", String.valueOf(functionStatusCode), productId, orderID, "", data));
                }
            } catch (JSONException e) {
                // A reply that cannot be parsed is recorded on the model as "error" with the raw
                // data appended to the message, so the report shows what arrived.
                _model.set_status("error");
                _model.set_code(IAPWrapper.ERR_JSON_FORMAT);
                _model.set_message(getErrorDesc(IAPWrapper.ERR_JSON_FORMAT) + data);
                IAPWrapper.sendIAPBiModel(_model);
                nativePayCallback(buildPurchaseJson("error", String.valueOf(IAPWrapper.ERR_EXCEPTION), "", "", "", ""));
                CrashManager.catchException(e,TAG);
            }
        }
    };

}

/*
 * Wandoujia payment channel for the shared IAPWrapper flow. When WdjPlatformManager reports no
 * logged-in user, startPayment answers cancel and starts a login. Otherwise it reads the product
 * and price from the request JSON, builds an order id, sends a start analytics record and hands
 * the payment to the manager. The single pay listener turns the SDK's result into a cancel, fail
 * or success record plus a JSON callback to native code. The product fields persist between calls.
 */
package com.mibetix.purchase;

import android.util.Log;
import android.widget.Toast;

import com.mibetix.client.jni.DeviceManager;
import com.mibetix.platform.CrashManager;
import com.mibetix.platform.wandoujia.WdjPlatformManager;
import com.mibetix.utils.MD5;
import com.mibetix.utils.Util;
import com.wandoujia.mariosdk.plugin.api.model.callback.OnPayFinishedListener;
import com.wandoujia.mariosdk.plugin.api.model.model.PayResult;

import org.json.JSONObject;

public class IAPWdjWrapper extends IAPWrapper
{
    public static String PLATFORM="Wdj";
    
    private static IAPWdjWrapper _wrapper = null;
    
    private String _productID = "LotsGoldGem";
    private String _productName = "340金砖";
    private String _orderID="";
    private long _price = 3000;
    
    final String TAG="IAPWdjWrapper";
    
    private OnPayFinishedListener _payListener = new OnPayFinishedListener(){

        @Override
        public void onPayFail(PayResult payResult) {
            String type=payResult.getType();
            String status=payResult.getStatus();
            String statusMessage=payResult.getMessage();
            Log.d(TAG,"type="+type+", status="+status+",success="+String.valueOf(payResult.getSuccess()));
            if("CANCEL".equals(status)){
                _model.set_status("cancel");
                sendIAPBiModel(_model);
                nativePayCallback(buildPurchaseJson("cancel", "", _productID, _orderID, "", statusMessage));
            }else{
                _model.set_status("fail");
                _model.set_message(payResult.getMessage());
                sendIAPBiModel(_model);
                nativePayCallback(buildPurchaseJson("fail", "", _productID, payResult.getOrderId(), "", payResult.getData()));
            }
        }

        @Override
        public void onPaySuccess(PayResult payResult) {
            _model.set_status("success");
            _model.set_message(payResult.getMessage());
            sendIAPBiModel(_model);
            nativePayCallback(buildPurchaseJson("success", "", _productID, payResult.getOrderId(), "", payResult.getData()));       
        }};

    private String genOutTradNo() {
        // Joins product, name, price, user id and level, both device ids, the current time in
        // milliseconds and six random characters, then MD5-hashes the result. This way two
        // identical purchases still get different suffixes.
        String base = _productID + "|" + _productName + "|" +_price + "|"
                + DeviceManager.nativeGetUserID() + "|" + DeviceManager.nativeGetUserLevel() + "|" + DeviceManager.getOpenUDID() + "|" + DeviceManager.getVendorID()
                + "|" + System.currentTimeMillis() + "|" + Util.getRandomString(6) + _platform;
        return MD5.getMessageDigest(base.getBytes());
    }
    private IAPWdjWrapper(){
        super();
        _platform=PLATFORM;
    }
    /**
     * initPayment is called right after construction, so _inited is already true before the first
     * payment.
     */
    public static IAPWdjWrapper newInstance(){
        if(_wrapper == null){
            _wrapper = new IAPWdjWrapper();
            _wrapper.initPayment();
        }
        return _wrapper;
    }
    @Override
    protected String getPayChannel()
    {
        return String.valueOf(PayChannelEmum.Wdj);
    }
    @Override
    public void initPayment()
    {
        _inited = true;
    }
    @Override
    public void startPayment(String purchaseJson) {
        CrashManager.setScene(PayChannelEmum.Wdj);
        if(!WdjPlatformManager.getInstance().isLogined()){
            _activity.runOnUiThread(new Runnable(){

                @Override
                public void run()
                {
                    Toast.makeText(_activity, "用户还没有登录，请登录后在进行支付!", Toast.LENGTH_SHORT).show();
                }
                
            });
            // The request is answered with cancel immediately; the login started next does not
            // resume this payment.
            nativePayCallback(buildPurchaseJson("cancel", getErrorDesc(ERR_INIT_ERROR), "", "", "", ""));
            WdjPlatformManager.getInstance().login();
        }else{
            try{
                JSONObject obj = new JSONObject(purchaseJson);
                _productID = obj.optString("productID",_productID);
                // Multiplies the JSON price by 100, defaulting to 30.0. For example, a price of
                // 6.0 becomes 600.
                _price = (long)(obj.optDouble("price", 30.0) * 100);
                _productName = obj.optString("productName",_productName);
            }catch(Exception e){
                // A malformed request is only logged, and payment continues with the values left
                // from the previous call or the field defaults.
                CrashManager.catchException(e, "IAPWdjWrapper");
            }
             
            // The order id is the base-class order id followed by the hash, and it is used both
            // for analytics and for the SDK.
            _orderID = getOrderID()+genOutTradNo();
            _model = new IAPBIModel(getPayChannel(), "start", 0, "", _orderID, _productID, 0, 1, 0);
            sendIAPBiModel(_model);
            WdjPlatformManager.getInstance().pay(_activity, _productName, _price, 1, _orderID, _payListener);           
        }
    }

}

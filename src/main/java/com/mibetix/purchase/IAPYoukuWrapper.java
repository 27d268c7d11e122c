/*
 * Youku payment channel. onCreate initialises the Youku SDK and marks the wrapper ready when that
 * succeeds. startPayment reads the name, id and price from the request JSON, fills a YKPayBean and
 * opens the SDK payment page. The shared payCallback reports the outcome to analytics and native
 * code. A request arriving before initialisation has succeeded gets fail with the init error code.
 */
package com.mibetix.purchase;

import android.app.Activity;
import android.util.Log;

import com.mibetix.client.jni.DeviceManager;
import com.mibetix.jellyblast.AppActivity;
import com.mibetix.platform.CrashManager;
import com.youku.gamesdk.act.YKCallBack;
import com.youku.gamesdk.act.YKInit;
import com.youku.gamesdk.act.YKPlatform;
import com.youku.gamesdk.data.Bean;
import com.youku.gamesdk.data.YKPayBean;

import org.json.JSONException;
import org.json.JSONObject;

public class IAPYoukuWrapper extends IAPWrapper
{
    public static final String PLATFORM="Youku";
    private static final String TAG="IAPYoukuWrapper";
    /**
     * Taken from AppActivity when the singleton is built, and used as the host activity for the
     * payment page.
     */
    private Activity _activity;
    private static IAPYoukuWrapper _wrapper=null;
    private String _productID;
    private String _productName;
    private String _price;
    public static IAPYoukuWrapper newInstance()
    {
        if(_wrapper == null)
        {
            // Unlike the Wdj wrapper, initPayment is not called here; _inited becomes true only in
            // the SDK init success callback.
            _wrapper = new IAPYoukuWrapper();
        }
        return _wrapper;
    }

    private IAPYoukuWrapper()
    {
        _platform=PLATFORM;
        _activity = AppActivity.getInstance();
    }

    @Override
    public void initPayment()
    {
        _inited = true;
    }

    @Override
    protected String getPayChannel() {
        return String.valueOf(PayChannelEmum.Youku);
    }

    /**
     * Both branches report the product id and order id stored by the most recent startPayment. A
     * failure also passes the SDK's code as the analytics message and the error text.
     */
    YKCallBack payCallback = new YKCallBack() {
        @Override
        public void onFailed(String code) {
            // 支付失败
            _model.set_status("fail");
            _model.set_message(code);
            sendIAPBiModel(_model);
            nativePayCallback(buildPurchaseJson("fail", code, _productID, _orderID, "", ""));
        }

        @Override
        public void onSuccess(Bean bean) {
            // 支付成功
            _model.set_status("success");
            sendIAPBiModel(_model);
            nativePayCallback(buildPurchaseJson("success", "", _productID, _orderID, "", ""));
        }
    };

    public void onCreate(Activity activity)
    {
        new YKInit(activity).init(
            new YKCallBack() {
                @Override
                public void onFailed(String code) {

                }

                @Override
                public void onSuccess(Bean bean) {
                    Log.e("IAPYoukuWrapper", "youku sdk init success");
                    // This callback is the only place where initialisation is marked done.
                    initPayment();
                }

            }
        );
    }

    @Override
    public void startPayment(String purchaseJson)
    {
        if(!_inited)
        {
            nativePayCallback(buildPurchaseJson("fail", String.valueOf(ERR_INIT_ERROR), "", "", "", ""));
        }
        else
        {
            CrashManager.setScene(16);
            // The analytics record is created before parsing, so a JSON error can still be
            // reported with this order id.
            _orderID=getOrderID();
            _model = new IAPBIModel(getPayChannel(), "start", 0, "", _orderID, "", 0, 1, 0);
            
            try
            {
                JSONObject purchaseObj = new JSONObject(purchaseJson);
                _productName = purchaseObj.optString("productName");
                _productID = purchaseObj.optString("productID");
                _price = purchaseObj.optString("price");
                _model.set_product(_productID);
            }
            catch( JSONException e )
            {
                
                CrashManager.catchException(e, "IAPYoukuWrapper");
                // On bad JSON, the start record is sent first. The same model is then re-sent as
                // an error with ERR_JSON_FORMAT and the raw request appended to its message, and
                // native code receives fail.
                sendIAPBiModel(_model);
                _model.set_status("error");
                _model.set_code(ERR_JSON_FORMAT);
                _model.set_message(getErrorDesc(ERR_JSON_FORMAT)+purchaseJson);
                sendIAPBiModel(_model);
                nativePayCallback(buildPurchaseJson("fail", String.valueOf(ERR_JSON_FORMAT), "", "", "", ""));
                return;
            }
            YKPayBean payBean = new YKPayBean();
            // 设置金额（单位：分）
            int amount = (int) (Double.parseDouble(_price)*100);
            payBean.setAmount(amount+"");
            // 设置订单号
            payBean.setAppOrderId(_orderID);
            // 设置下订单回调地址
            payBean.setNotifyUri("http://callback.example/jelly_com/blast/chargeCallBack/commonCharge/youku1213");
            // 设置产品id
            payBean.setProductId(_productID);
            // 设置产品名称
            payBean.setProductName(_productName);
            // 设置透传扩展字段
            payBean.setAppExt1(DeviceManager.nativeGetUserID() + "|"
                    + DeviceManager.nativeGetUserLevel() + "|"
                    + DeviceManager.nativeGetCurrentPlatform() + "|" + _productID);
            // 参数填写完毕，调用doPay方法进入支付页面
            YKPlatform.doPay(_activity, payBean, payCallback);

        }
    }

}

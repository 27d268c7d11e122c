/*
 * Routes in-app purchases from the native game layer to one of many payment wrappers and reports
 * the results back. Static entry points (init, purchase, restore, finishPurchase) take strings
 * from native code. They pick a wrapper either through the lazily built singleton from getInstance
 * or by the platform named in the purchase JSON, and mostly hand the work to the UI thread.
 * Subclasses implement initPayment and startPayment, and use the shared helpers to build order
 * ids, trade numbers and the result JSON that nativePayCallback forwards to native code.
 * sendIAPBiModel depends on the dbHelper that init creates, and init also replays stored orders
 * and BI records five seconds after its first call.
 */
package com.mibetix.purchase;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mibetix.client.android.NetworkManager;
import com.mibetix.client.jni.DeviceManager;
import com.mibetix.jellyblast.AppActivity;
import com.mibetix.jellyblast.JellyConstants;
import com.mibetix.platform.CrashManager;
import com.mibetix.platform.PackageNameDefinition;
import com.mibetix.utils.MD5;
import com.mibetix.utils.Util;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base for the payment wrappers: it holds per-wrapper state (_platform, _inited) and the static
 * state shared by the entry points (activity, singleton, database helper).
 */
public abstract class IAPWrapper implements IAPInterface{
    static final String TAG = "IAPWrapper";

    /**
     * Numeric payment channel codes; the numbering has gaps, with 19 and everything from 30 to 65
     * unassigned.
     */
    public interface PayChannelEmum
    {
        final int WoStore = 0;
        final int MM = 1;
        final int WoPlus = 2;

        final int Aiyouxi = 3;
        final int GameBase = 4;
        final int Qihoo = 5;
        final int GP_CM = 6;

        final int GP_MFP = 7;
        final int Tencent = 8;
        final int WeChat = 9;
        final int Baidu = 10;
        final int Alipay = 11;
        final int Vivo = 12;
        final int Anzhi = 13;
        final int Mi = 14;
        final int UC = 15;
        final int Lenovo = 16;
        final int Coolpad = 17;
        final int Wdj = 18;

        final int Huawei = 20;
        final int Jinli = 21;
        final int Oppo = 22;
        final int LeTV = 23;
        final int Samsung = 24;
        final int Zhuoyi = 25;
        final int Iqiyi = 26;
        final int Youku = 27;
        final int Anqu = 28;
        final int Meizu = 29;
        final int Amazon = 66;       
    }
    
    /**
     * Values written to the "result" field of the purchase JSON and used as BI record statuses;
     * sendIAPBiModel gives Start and Puchasing their own sync flags and treats every other value
     * as a final result.
     */
    public interface PayResultEmum{
        
        final String Start = "start";
        final String Puchasing = "purchasing";
        final String Success = "success";
        final String Payed = "payed";
        final String Cancel = "cancel";
        final String InitError = "initError";
        final String Failed = "fail";
        final String Error = "error";
        
    }

    /**
     * Platform label sent as "platform" in the purchase JSON and appended to the trade-number
     * input; it stays equal to the class tag unless a subclass sets it.
     */
    protected String _platform = TAG;
    /**
     * Read through getInited; while it is false, init calls initPayment again and the SMS purchase
     * path reports an init error instead of paying.
     */
    protected boolean _inited = false;
    protected String _orderID = "w";
    protected String orderType = "";
    protected IAPBIModel _model = null;
    
    protected final static String USER_CHEAT_KEY = "JELLY_AA" ;

    /**
     * Error codes reach native code as a decimal string in the "reason" field, so ERR_JSON_FORMAT
     * is sent as "-106".
     */
    protected static final Integer ERR_OK                     = 0;
    protected static final Integer ERR_EXCEPTION              = -1;
    protected static final Integer ERR_UNKOWN                 = -99;
    protected static final Integer ERR_ITEM_NULL              = -100;
    protected static final Integer ERR_INIT_ERROR             = -101;
    protected static final Integer ERR_ORDER_NULL             = -102;
    protected static final Integer ERR_TIMEOUT                = -103;
    protected static final Integer ERR_PRICE_ZERO             = -104;
    protected static final Integer ERR_SESSION_EXPIRED        = -105;
    protected static final Integer ERR_JSON_FORMAT            = -106;
    protected static final Integer ERR_UNSUPPORT_PLATFORM     = -107;
    /**
     * Maps each error code to its user-facing message; the static block below fills it once when
     * the class loads.
     */
    private static final Map<Integer, String> IAP_MSGs = new HashMap<Integer, String>();
    static {
        IAP_MSGs.put(ERR_OK, "OK");
        IAP_MSGs.put(ERR_EXCEPTION, "执行中出现异常:");
        IAP_MSGs.put(ERR_UNKOWN, "未定义错误");
        IAP_MSGs.put(ERR_ITEM_NULL, "未找到平台支付项");
        IAP_MSGs.put(ERR_INIT_ERROR, "平台初始化未完成或失败,请稍后再试(或重新启动糖果萌萌消)");
        IAP_MSGs.put(ERR_ORDER_NULL, "获取订单失败");
        IAP_MSGs.put(ERR_TIMEOUT, "网络超时错误");
        IAP_MSGs.put(ERR_PRICE_ZERO, "商品价格错误");
        IAP_MSGs.put(ERR_SESSION_EXPIRED, "登录失效，需要重新登录");
        IAP_MSGs.put(ERR_JSON_FORMAT, "数据不符合json格式");
        IAP_MSGs.put(ERR_UNSUPPORT_PLATFORM, "不支持改平台支付");
    }

    /**
     * Shared by all wrappers; stays null until the first init call creates it.
     */
    protected static IAPDbHelper dbHelper = null;

    /**
     * Filled lazily from AppActivity by getInstance; nativePayCallback drops results while it is
     * null.
     */
    public static Activity _activity = null;

    /**
     * Singleton chosen on the first getInstance call and returned unchanged afterwards.
     */
    private static IAPInterface _instance = null;

    public String getErrorDesc(int code){
        // Unknown codes fall back to the ERR_UNKOWN message, so the result is never null; for
        // example 5 yields the same text as -99.
        return IAP_MSGs.containsKey(code) ? IAP_MSGs.get(code) : IAP_MSGs.get(ERR_UNKOWN);
    }
    protected String genOutTradNo(String productId, String payType, String productName) {
    	// Joins product, pay type, name, user id, level, both device ids, the current time and six
    	// random characters with '|' and digests the result, so two calls for the same product
    	// still give different numbers.
    	StringBuilder builder = new StringBuilder();
    	
    	builder.append(productId)
    			.append("|")
    			.append(payType)
    			.append("|")
    			.append(productName)
    			.append("|")
    			.append(DeviceManager.nativeGetUserID())
    			.append("|")
    			.append(DeviceManager.nativeGetUserLevel())
    			.append("|")
    			.append(DeviceManager.getOpenUDID())
    			.append("|")
    			.append(DeviceManager.getVendorID())
    			.append("|")
    			.append(System.currentTimeMillis())
    			.append("|")
    			.append(Util.getRandomString(6))
    			.append(_platform);
    	// The digest is taken over the joined string's bytes in the platform default charset,
    	// since getBytes is called without a charset.
    	return MD5.getMessageDigest(builder.toString().getBytes());
	}
    protected String getPayChannel() {
        // Default channel for wrappers that do not override this method.
        return "0";
    }
    // 16 chars: user id (7) + level (2) + platform (2) + uptime (5), all base 32
    protected String getOrderID(){
         // Each part is converted to base 32 and left-padded with zeros; for example user id 1000
         // (31*32 + 8) becomes "v8", padded to "00000v8".
         String orderId = Integer.toString(DeviceManager.nativeGetUserID(),32);
        while(orderId.length()<7){
            orderId = "0"+orderId;
        }
          // Level 5 becomes "05".
          String level = Integer.toString(DeviceManager.nativeGetUserLevel(),32);
        while(level.length()<2){
            level = "0"+level;
        }
        

          // Platform 133 (4*32 + 5) becomes "45".
          String platform = Integer.toString(DeviceManager.nativeGetCurrentPlatform(),32);
        while(platform.length()<2){
            platform = "0"+platform;
        }

        // Milliseconds since boot; only the last five base-32 digits are kept, so this part
        // repeats every 32^5 ms (about 9.3 hours). For example 123456789 ms is "3lnj8l" and is
        // trimmed to "lnj8l".
        String uptime = Long.toString(SystemClock.elapsedRealtime(),32);
        if(uptime.length()>5){
            uptime = uptime.substring(uptime.length()-5);
        }else{
            while(uptime.length()<5){
                uptime = "0" + uptime;
            }
        }
        orderId += level;
        orderId += platform;
        orderId += uptime;
        // With the example parts this gives "00000v8" + "05" + "45" + "lnj8l", exactly 16 chars;
        // when a part is longer than its width the total passes 16 and the cut drops the trailing
        // uptime digits.
        orderId = orderId.substring(0,16);
        return orderId;
    }

    /**
     * The selection order is exact package name first, then the native platform code, and only
     * when neither matches, the SIM operator code. Later calls return the cached wrapper without
     * checking again.
     */
    public static IAPInterface getInstance()
    {
        // The package name lookup below needs an activity, so one is taken from AppActivity when
        // none is set.
        if(_activity == null) {
            _activity = AppActivity.getInstance();
        }
        if (null == _instance) {
            String pkgName = _activity.getPackageName();
            if ("com.mibetix.jelly".equals(pkgName)) {
                _instance = IAPAiyouxiWrapper.newInstance();
            } else if ("com.mibetix.jelly.unicom".equals(pkgName)) {
                _instance = IAPWSWrapper.newInstance();
            } else if ("com.mibetix.jelly.gamebase".equals(pkgName)) {
                _instance = IAPGameBaseWrapper.newInstance();
            }   else if ("com.mibetix.jelly.test".equals(pkgName)) {
                _instance = IAPNullWrapper.newInstance();
            } else if ("com.jellyblast.cmcm".equals(pkgName)) {
                _instance = IAPBillingWrapper.newInstance();
            } else if ("com.tencent.tmgp.jellyblast".equals(pkgName)) {
                _instance = IAPTencentWrapper.newInstance();
            } else if ("com.microfun.jellyblast".equals(pkgName)) {
                _instance = IAPAmazonWrapper.newInstance();
            } else if (DeviceManager.nativeGetCurrentPlatform() == 30 || DeviceManager.nativeGetCurrentPlatform() == 23 || DeviceManager.nativeGetCurrentPlatform() == 46) {
                _instance = IAPUcWrapper.newInstance();
            } else if (DeviceManager.nativeGetCurrentPlatform() == 100 ||
                    DeviceManager.nativeGetCurrentPlatform() == 134 ||
                    DeviceManager.nativeGetCurrentPlatform() == 135 ||
                    DeviceManager.nativeGetCurrentPlatform() == 136 ||
                    DeviceManager.nativeGetCurrentPlatform() == 141 ||
                    DeviceManager.nativeGetCurrentPlatform() == 143 ||
                    DeviceManager.nativeGetCurrentPlatform() == 146 ||
                    DeviceManager.nativeGetCurrentPlatform() == 147 ||
                    DeviceManager.nativeGetCurrentPlatform() == 148 ||
                    DeviceManager.nativeGetCurrentPlatform() == 149) {
                _instance = IAPiPayNowWrapper.newInstance();
            } else if (DeviceManager.nativeGetCurrentPlatform() == 142) {
                _instance = IAPHuaWeiWrapper.newInstance();
            } else if(DeviceManager.nativeGetCurrentPlatform() == 145) {
            	_instance = IAPAnquWrapper.newInstance();
            } else if(DeviceManager.nativeGetCurrentPlatform() == 133) {
            	_instance = IAPMMWrapper.newInstance();
            }
            // The SIM operator defaults to "46000" when the telephony lookup throws; a code that
            // passes neither operator test falls through to IAPMMWrapper.
            if (_instance == null) {
                String imsi = "46000";
                try {
                    TelephonyManager telephonyManager = (TelephonyManager) _activity.getSystemService(Context.TELEPHONY_SERVICE);
                    imsi = telephonyManager.getSimOperator();
                } catch (Exception ex) {
                    Log.e(TAG, ex.toString());
                }
                if (JellyConstants.isChinaUnicom(imsi)) {
                    _instance = IAPWSWrapper.newInstance();
                } else if (JellyConstants.isChinaTelecom(imsi)) {
                    _instance = IAPAiyouxiWrapper.newInstance();
                } else
                {
                    _instance = IAPMMWrapper.newInstance();
                }
            }
        }
        
        return _instance;
    }

    /**
     * Takes "orderId##productId" from native code and asks the current wrapper to finish that
     * payment; it always returns an empty string.
     */
    public static String finishPurchase(String orderAndProductId) {
        Log.d(TAG, "finishPurchase start");

        // Input that does not split into exactly two items is silently ignored. For example
        // "A1##gold" gives order "A1" and product "gold", while "A1##" yields a single item
        // because split drops trailing empty strings.
        String[] items = orderAndProductId.split("##");
        if (items.length == 2) {
            Log.d(TAG, "finishPurchase start orderid " + items[0] + " productID " + items[1]);
            String orderId = items[0];
            String productId = items[1];

            // Failures inside the wrapper go to CrashManager and are not reported back to native
            // code.
            try {
                IAPWrapper.getInstance().finishPayment(orderId, productId);
            } catch (Exception ex) {
                CrashManager.catchException(ex, TAG);
            }
        }
        return "";
    }

    /**
     * Does nothing unless a wrapper overrides it.
     */
    @Override
    public void finishPayment(String orderId, String productId) {
    }
    
    /**
     * Every purchase result reaches native code through this method as the "purchaseAction" call;
     * results are dropped while no activity is set.
     */
    protected static void nativePayCallback(String rstJson) {
        if (_activity != null) {
            DeviceManager.nativeCall("purchaseAction", rstJson);
        }
    }

    /**
     * Stores a copy of the record, posts it as a BI log, and on a true response sets the matching
     * sync flag and stores the record again. Any exception, including one raised before init has
     * created dbHelper, goes to CrashManager.
     */
    public static void sendIAPBiModel(final IAPBIModel model) {
        try {
            dbHelper.updateBI(new IAPBIModel(model));
            // Captured before the async request, so the callback compares against the status that
            // was actually sent.
            final String status = model.get_status();


            String data = getIAPJsonData(model.get_tag(), model.get_status(), model.get_product(), model.get_order(), model.get_code(), model.get_message());
            IAPBIRequest dr = new IAPBIRequest(data, new Response.Listener<Boolean>() {

                @Override
                public void onResponse(Boolean rst) {

                    // Only a true response marks the record as synced. The flag set depends on the sent
                    // status: "start" sets startSync, "purchasing" sets purchasingSync, and every
                    // other status sets resultSync.
                    if (rst) {
                        if (PayResultEmum.Start.equals(status)) {

                            model.set_startSync(1);

                        } else if (PayResultEmum.Puchasing.equals(status)) {

                            model.set_purchasingSync(1);

                        } else {

                            model.set_resultSync(1);

                        }

                        dbHelper.updateBI(model);
                    }
                }
            }, new Response.ErrorListener() {

                // Errors are ignored, so no sync flag is set and the stored record keeps its
                // earlier flags.
                @Override
                public void onErrorResponse(VolleyError arg0) {
                }
            });
            NetworkManager.getInstance(AppActivity.getInstance()).addToRequestQueue(dr);
        } catch (Exception ex) {
            CrashManager.catchException(ex, null);
        }
    }

    /*
     * Builds the purchase result JSON sent back to native code.
     * @param result: success, fail, payed, initError, start, purchasing, cancel, error
     * @param tradNo: sent as "receipt"
     */
    @Override
    public String buildPurchaseJson(String result, String reason, String productID, String orderID, String tradNo ,
    		String orderType) {

        String jsonresult;
        // Fallback package name used when no activity is available.
        String appPackageName = "com.mibetix.jelly";
        if (_activity != null) {
            appPackageName = _activity.getPackageName();
        }
        try {
            JSONObject json = new JSONObject();
            json.put("platform", _platform);
            json.put("result", result);

            json.put("reason", reason);

            json.put("productID", productID);
            json.put("orderID", orderID);
            json.put("orderType", orderType);
            json.put("packageName", appPackageName);
            json.put("receipt", tradNo);
            jsonresult = json.toString();
            Log.d("IAPWrapper",jsonresult);
        } catch (JSONException ex) {
            CrashManager.catchException(ex, TAG);
            // If JSONObject rejects a value, the same eight keys are written by string
            // concatenation, with the values inserted as they are.
            jsonresult = "{\"platform\":\"" + _platform + "\",\"result\":\"" + result + "\",\"reason\":\"" + reason + "\",\"receipt\":\"" + tradNo + 
            		"\",\"productID\":\"" + productID + "\",\"orderID\":\"" + orderID + "\",\"orderType\":\"" + orderType + 
            		"\",\"packageName\":\"" +appPackageName + "\"}";
            ex.printStackTrace();
        }

        return jsonresult;
    }

    /**
     * Builds the clientLog envelope, with user and device fields at the top level and the purchase
     * event under data.bi_data. putOpt skips null values, so a null order or message is left out
     * rather than sent as null.
     */
    private static String getIAPJsonData(String _tag, String _status, String _product, String _order, int _code, String _message) {
        JSONObject json = new JSONObject();
        try {
            JSONObject data = new JSONObject();
            data.putOpt("bi_type", "a_iap");

            JSONObject bi_data = new JSONObject();
            data.putOpt("bi_data", bi_data);

            bi_data.putOpt("tag", _tag);
            bi_data.putOpt("status", _status);
            bi_data.putOpt("code", _code);
            bi_data.putOpt("order", _order);
            bi_data.putOpt("msg", _message);
            bi_data.putOpt("product", _product);
            bi_data.putOpt("province", DeviceManager.getProvince());
            bi_data.putOpt("v", DeviceManager.nativeClientVersion());

            json.putOpt("cmd", "clientLog");
            json.putOpt("userId", String.valueOf(DeviceManager.nativeGetUserID()));
            json.putOpt("channel", String.valueOf(DeviceManager.nativeGetCurrentPlatform()));
            json.putOpt("deviceId", DeviceManager.getVendorID());
            json.putOpt("openId", DeviceManager.getOpenUDID());
            json.putOpt("systemName", "Android");
            json.putOpt("systemVer", DeviceManager.getOSVersion());
            json.putOpt("model", DeviceManager.getDeviceModel());
            json.putOpt("locale", DeviceManager.getLocal());
            json.putOpt("clientVer", DeviceManager.getVersionName());
            json.putOpt("platform", String.valueOf(DeviceManager.nativeGetCurrentPlatform()));
            json.putOpt("cydia", "0");
            json.putOpt("auth", "1");
            json.putOpt("_go_debug", "100");
            json.putOpt("data", data);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // If a put fails, the fields added before the failure are still returned.
        return json.toString();
    }

    /**
     * The first call creates dbHelper and schedules recovery work. Every call asks the wrapper to
     * initialise until it reports inited. productId is only handed to the two package-specific
     * wrappers that take product names before initialisation.
     */
    public static String init(final String productId) {

        if (dbHelper == null) {
            dbHelper = new IAPDbHelper(AppActivity.getInstance());

            // Runs on the main thread five seconds (5 * 1000 ms) after the first init; because
            // dbHelper is set only once, this is scheduled only once per process.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

                @Override
                public void run() {
                    // first handle incomplete orders for ipayNow
                    List<IAPDbHelper.IapModel> records = dbHelper.getIaps();
                    // Each stored order is deleted before it is handled, so it is replayed at most
                    // once even if restoring fails; only orders whose platform equals
                    // IAPiPayNowWrapper.PLATFORM are restored.
                    for (IAPDbHelper.IapModel r : records) {
                        dbHelper.deleteIap(r.getOrder());
                        if (IAPiPayNowWrapper.PLATFORM.equals(r.getPlatform())) {
                            IAPiPayNowWrapper.newInstance().restore(r.getOrder(), r.getReserved());
                        }
                    }

                    // then resend the stored BI records
                    List<IAPBIModel> bis = dbHelper.getBIs();
                    Log.e(TAG, "size:" + bis.size());
                    // Each record goes through sendIAPBiModel, which sets its sync flag only after
                    // a true response.
                    for (IAPBIModel model : bis) {
                        Log.e(TAG, "model info:" + model.get_product() + ";" + model.get_status());
                        sendIAPBiModel(model);
                    }
                }
            }, 5 * 1000);
        }
        // getInstance also fills _activity here, which the runOnUiThread call below relies on.
        if (!IAPWrapper.getInstance().getInited()) {
            _activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    try {
                        String pkgName = AppActivity.getInstance().getPackageName();
                        // These two packages get their product names set before initPayment is
                        // called.
                        if ("com.jellyblast.cmcm".equals(pkgName)) {
                            IAPBillingWrapper billingWrapper = IAPBillingWrapper.newInstance();
                            billingWrapper.setProductsName(productId);
                        } else if ("com.microfun.jellyblast".equals(pkgName)) {
                            IAPAmazonWrapper amazonWrapper = IAPAmazonWrapper.newInstance();
                            amazonWrapper.setProductsName(productId);
                        }
                        IAPWrapper.getInstance().initPayment();
                    } catch (Exception ex) {
                        CrashManager.catchException(ex, TAG);
                    }
                }
            });
        }
        return "";
    }

    /**
     * Despite its name, the argument is a JSON string with "productID" and "platform", and the
     * whole string is what each wrapper's startPayment receives. It always returns an empty
     * string, and results reach native code only through nativePayCallback.
     */
    public static String purchase(final String productId) {
        try {
            JSONObject json = new JSONObject(productId);
            String productID = json.optString("productID", null);

            // Final local, so the UI-thread runnable below uses this call's platform.
            final String platform = json.optString("platform", null);

            // A missing or empty field returns at once, with no callback to native code.
            if (TextUtils.isEmpty(productID) | TextUtils.isEmpty(platform)) {
                return "";
            }

            String pkgName = _activity.getPackageName();

            // SMS uses the package-chosen singleton and reports InitError with reason "-101" while
            // it is not initialised; for example {"productID":"p1","platform":"SMS"} takes this
            // path.
            if (platform.equals("SMS")) {
                if (!IAPWrapper.getInstance().getInited()) {
                    nativePayCallback(_instance.buildPurchaseJson(PayResultEmum.InitError, String.valueOf(ERR_INIT_ERROR), productID , "", "", ""));
                } else {
                    _activity.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            try {
                                IAPWrapper.getInstance().startPayment(productId);
                            } catch (Exception ex) {
                                CrashManager.catchException(ex, TAG);
                                nativePayCallback(_instance.buildPurchaseJson(PayResultEmum.Error, String.valueOf(ERR_EXCEPTION), productID, "", "", ""));
                            }
                        }
                    });
                }
            } else if (platform.equals("Baidu")) {
                 // This branch runs on the calling thread, not the UI thread.
                 IAPBaiduWrapper.newInstance().startPayment(productId);
            } else {
                // The remaining platforms are matched by name on the UI thread, and the first
                // match wins.
                _activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {

                        if (IAPQHWrapper.PLATFORM.equals(platform)) {
                            IAPQHWrapper.newInstance().startPayment(productId);
                        } else if (IAPiPayNowWrapper.PLATFORM.equals(platform)) {
                            IAPiPayNowWrapper.newInstance().startPayment(productId);
                        } else if (IAPTencentWrapper.PLATFORM.equals(platform)) {
                            if (PackageNameDefinition.isYingYongBaoGroup(pkgName)) {
                                IAPYingyongbaoWrapper.newInstance().startPayment(productId);
                            } else {
                                IAPTencentWrapper.newInstance().startPayment(productId);
                            }
                        } else if (IAPAlipayWrapper.PLATFORM.equals(platform)) {
                            IAPAlipayWrapper.newInstance().startPayment(productId);
                        } else if (IAPVivoWrapper.PLATFORM.equals(platform)) {
                            IAPVivoWrapper.newInstance().startPayment(productId);
                        } else if (IAPAnzhiWrapper.PLATFOMR.equals(platform)) {
                            IAPAnzhiWrapper.newInstance().startPayment(productId);
                        } else if (IAPMiWrapper.PLATFORM.equals(platform)) {
                            IAPMiWrapper.newInstance().startPayment(productId);
                        } else if (IAPUcWrapper.PLATFORM.equals(platform)) {
                            IAPUcWrapper.newInstance().startPayment(productId);
                        } else if (platform.equals(IAPBillingWrapper.PLATFORM)) {
                            IAPBillingWrapper.newInstance().startPayment(productId);
                        } else if ("com.microfun.jellyblast".equals(pkgName)) {
                            IAPAmazonWrapper.newInstance().startPayment(productId);
                        } else if (platform.equals("Coolpad")) {
                            IAPCoolpadWrapper.newInstance().startPayment(productId);
                        } else if (platform.equals("Lenovo")) {
                            IAPLenovoWrapper.newInstance().startPayment(productId);
                        } else if ("Huawei".equals(platform)) {
                            IAPHuaWeiWrapper.newInstance().startPayment(productId);
                        } else if ("Jinli".equals(platform)) {
                            IAPJinliWrapper.newInstance().startPayment(productId);
                        } else if ("LeTV".equals(platform)) {
                            IAPLeTVWrapper.newInstance().startPayment(productId);
                        } else if ("Oppo".equals(platform)) {
                            IAPOppoWrapper.newInstance().startPayment(productId);
                        } else if ("Samsung".equals(platform)) {
                            IAPSamsungWrapper.newInstance().startPayment(productId);
                        } else if ("Iqiyi".equals(platform)) {
                            IAPIqiyiWrapper.newInstance().startPayment(productId);
                        } else if("Zhuoyi".equals(platform)){
                        	IAPZhuoYiWrapper.newInstance().startPayment(productId);
                        } else if (IAPAnquWrapper.PLATFORM.equals(platform)) {
                        	IAPAnquWrapper.newInstance().startPayment(productId);
                        } else if("Meizu".equals(platform)) {
                            IAPMeizuWrapper.newInstance().startPayment(productId);
                        } else {
                            // Unmatched platforms report reason "-107" with empty product and
                            // order fields.
                            nativePayCallback(IAPWrapper.getInstance().buildPurchaseJson(PayResultEmum.Error, String.valueOf(ERR_UNSUPPORT_PLATFORM), "", "", "", ""));
                        }
                    }
                });
            }
        } catch (JSONException ex) {
            // Malformed JSON reports reason "-106".
            CrashManager.catchException(ex, TAG);
            nativePayCallback(IAPWrapper.getInstance().buildPurchaseJson(PayResultEmum.Error, String.valueOf(ERR_JSON_FORMAT), "", "", "", ""));
        }
        return "";
    }

    /**
     * Asks the current wrapper to restore purchases on the UI thread; the default restorePayment
     * does nothing.
     */
    public static void restore() {
        _activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                try {
                    IAPWrapper.getInstance().restorePayment();
                } catch (Exception ex) {
                    CrashManager.catchException(ex, TAG);
                }
            }
        });
    }

    /**
     * init calls this on the UI thread while getInited returns false.
     */
    @Override
    public abstract void initPayment();

    /**
     * Receives the raw purchase JSON string from purchase, not a bare product id.
     */
    @Override
    public abstract void startPayment(final String productId);

    @Override
    public void restorePayment() {

    }

    /**
     * Reports _inited, which starts as false.
     */
    @Override
    public boolean getInited() {
        return this._inited;
    }

    /**
     * Activity results are ignored unless a wrapper overrides this method.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}

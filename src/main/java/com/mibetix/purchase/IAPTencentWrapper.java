/*
 * Pays through Tencent Midas using the session of the current login. initMidas with arguments
 * stores the login's openId, keys, session and pf values, then initialises Midas with a request
 * built from them; initMidas without arguments empties those values again, after which
 * startPayment fails with ERR_SESSION_EXPIRED. startPayment parses the request, logs a 'start' BI
 * record, builds a signed goods request and launches the pay screen with this object as the
 * callback. Both MidasPayCallBack and the delayed check in onResume can finish an order; they are
 * coordinated through the _purchasing flag, and each answers native code.
 */
package com.mibetix.purchase;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.mibetix.client.jni.DeviceManager;
import com.mibetix.jellyblast.AppActivity;
import com.mibetix.platform.CrashManager;
import com.mibetix.utils.SignUtil;
import com.tencent.midas.api.APMidasPayAPI;
import com.tencent.midas.api.APMidasResponse;
import com.tencent.midas.api.IAPMidasPayCallBack;
import com.tencent.midas.api.request.APMidasGoodsRequest;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Midas payment for the MSDK build. MSDKManager hands over the login's session through
 * initMidas(...) and clears it at logout; without it a purchase fails at once.
 */
public class IAPTencentWrapper extends IAPWrapper implements IAPMidasPayCallBack {
	public static final String PLATFORM = "Tencent";
	private static final String TAG = "IAPTencentWrapper";

	private static IAPTencentWrapper _wrapper;
	private String _productId = "";
	private String _offerId = "YOUR_QQ_APP_ID";
	private String _midasAppKey = "YOUR_MIDAS_APP_KEY";
	/**
	 * True from just before launchPay until MidasPayCallBack or the onResume timeout clears it.
	 */
	private boolean _purchasing = false;

	private String _openId = "";
	private String _openKey = "";
	private String _sessionId = "";
	private String _sessionType = "";
	private String _pf = "";
	private String _pfKey = "";

	private IAPTencentWrapper()
	{
		super();
		_platform = PLATFORM;
	}

	public static IAPTencentWrapper newInstance()
	{
		// Assigns the static _activity on every call, before the instance check, so each
		// newInstance call picks up the current AppActivity.
		_activity = AppActivity.getInstance();
		if(_wrapper == null)
		{
			_wrapper = new IAPTencentWrapper();
		}
		return _wrapper;
	}

	@Override
	public void initPayment() {
		_inited = true;
	}

	@Override
	protected String getPayChannel() {
		return String.valueOf(PayChannelEmum.Tencent);
	}

	//登录成功后设置支付使用的会话
	public void initMidas(String openId, String openKey, String sessionId, String sessionType, String pf, String pfKey) {
		_openId = openId;
		_openKey = openKey;
		_sessionId = sessionId;
		_sessionType = sessionType;
		_pf = pf;
		_pfKey = pfKey;
		// Midas is initialised through buildRequest with the same session fields that startPayment
		// later sends.
		APMidasPayAPI.init(_activity, buildRequest());
	}

	//登出时清除openID等
	public void initMidas() {
		// Only the stored values are reset and Midas is not told; the empty _openId is what blocks
		// the next purchase.
		_openId = "";
		_openKey = "";
		_sessionId = "";
		_sessionType = "";
		_pf = "";
		_pfKey = "";
	}

	/**
	 * Carries the fixed offer id, the stored login session and zone "1"; startPayment adds the
	 * token type, the product string and the reserved data.
	 */
	private APMidasGoodsRequest buildRequest() {
		APMidasGoodsRequest request = new APMidasGoodsRequest();
		request.offerId = _offerId;
		request.openId = _openId;
		request.openKey = _openKey;
		request.sessionId = _sessionId;
		request.sessionType = _sessionType;
		request.pf = _pf;
		request.pfKey = _pfKey;
		request.zoneId = "1";
		return request;
	}

	@Override
	public void startPayment(String productInfo) {
		CrashManager.setScene(PayChannelEmum.Tencent);

		// Reset before parsing, so a parse failure does not leave the previous order's product id
		// for a later fail report.
		_productId = "";
		String productName = "";
		double price = -1;

		try {
			JSONObject json = new JSONObject(productInfo);
			// getString and getDouble throw when a key is missing or has the wrong type, so any
			// absent field, not only bad JSON, ends in ERR_JSON_FORMAT here.
			_productId = json.getString("productID");
			productName = json.getString("productName");
			price = json.getDouble("price");
			_orderID = json.getString("orderID");
		} catch (JSONException e) {
			CrashManager.catchException(e, TAG);
			nativePayCallback(buildPurchaseJson("fail", String.valueOf(ERR_JSON_FORMAT), "", "", "", ""));
			return;
		}
		_model = new IAPBIModel(getPayChannel(), "start", 0, "", _orderID, _productId, 0, 1, 0);
		sendIAPBiModel(_model);

		// 未登录时没有支付会话
		if (TextUtils.isEmpty(_openId)) {
			_model.set_status("fail");
			_model.set_code(ERR_SESSION_EXPIRED);
			_model.set_message(getErrorDesc(ERR_SESSION_EXPIRED));
			sendIAPBiModel(_model);
			nativePayCallback(buildPurchaseJson("fail", String.valueOf(ERR_SESSION_EXPIRED), _productId, _orderID, "", ""));
			return;
		}

		// price is in yuan, Midas counts in Q points (0.1 yuan)
		String payItem = _productId + "*" + Math.round(price * 10) + "*1";
		// payItem has the form product*price in tenths*count, so gem01 at 6 yuan gives
		// "gem01*60*1"; goodsMeta joins the product name with a fixed description text.
		String goodsMeta = productName + "*道具描述";
		String[] secretArray = new String[] { payItem, goodsMeta, _orderID, _midasAppKey };
		// The SHA-1 input is the four strings in lexical order, joined with no separator, so
		// values A, C, B and D are signed as "ABCD".
		Arrays.sort(secretArray);

		APMidasGoodsRequest request = buildRequest();
		request.tokenType = 3;
		// The string holds payitem, goodsmeta, app_metadata and sig; the order id appears both as
		// app_metadata and inside the signed text.
		request.prodcutId = "payitem=" + payItem + "&goodsmeta=" + goodsMeta + "&app_metadata=" + _orderID
				+ "&sig=" + SignUtil.getSHA1Sign(secretArray[0] + secretArray[1] + secretArray[2] + secretArray[3]);
		// userID|level|platform|productID, joined with '|'.
		request.reserv = DeviceManager.nativeGetUserID() + "|" +
				DeviceManager.nativeGetUserLevel() + "|" +
				DeviceManager.nativeGetCurrentPlatform() + "|" +
				_productId;
		// Raised just before launchPay, so a resume on return from the pay screen starts the
		// timeout in onResume.
		_purchasing = true;

		APMidasPayAPI.launchPay(_activity, request, this);
	}

	@Override
	public void MidasPayCallBack(APMidasResponse response) {
		_purchasing = false;
		// resultCode and resultMsg are stored first; on resultCode 0 the code is replaced by
		// payState, so the BI code is the pay state for completed calls and the result code
		// otherwise.
		_model.set_code(response.resultCode);
		_model.set_message(response.resultMsg);

		switch (response.resultCode) {
			case 0:
				_model.set_code(response.payState);
				switch (response.payState) {
					case 0:	//PAID SUCCESS
						_model.set_status("success");
						// On success, the last field of the answer is a JSON text of resultCode,
						// payState, resultMsg and extendInfo; if building it throws, the answer
						// goes out with an empty string.
						String msg = "";
						try {
							JSONObject json = new JSONObject();
							json.put("resultCode", response.resultCode);
							json.put("payState", response.payState);
							json.put("resultMsg", response.resultMsg);
							json.put("extendInfo", response.extendInfo);
							msg = json.toString();
						} catch (JSONException e) {
							CrashManager.catchException(e, TAG);
						}
						nativePayCallback(buildPurchaseJson("success", response.resultMsg, _productId, _orderID, "", msg));
						break;
					case 1:	// USER CANCELED
						_model.set_status("cancel");
						nativePayCallback(buildPurchaseJson("cancel", response.resultMsg, _productId, _orderID, "", ""));
						break;
					default:
						_model.set_status("fail");
						nativePayCallback(buildPurchaseJson("fail", response.resultMsg, _productId, _orderID, "", ""));
						break;
				}
				break;
			// resultCode 2 is also read as a cancel, without checking payState.
			case 2:	// USER CANCELED
				_model.set_status("cancel");
				nativePayCallback(buildPurchaseJson("cancel", response.resultMsg, _productId, _orderID, "", ""));
				break;
			default:
				_model.set_status("fail");
				nativePayCallback(buildPurchaseJson("fail", response.resultMsg, _productId, _orderID, "", ""));
				break;
		}

		// Sent once for every branch, after its status has been set.
		sendIAPBiModel(_model);
	}

	/**
	 * Forwarded from the activity's onResume while a purchase is open. If no Midas callback has
	 * cleared _purchasing five seconds later, the order is failed with code -33334 in both the BI
	 * record and the native answer; for example, a resume at t=0 with no callback by t=5000 ms
	 * sends that fail. A callback that arrives earlier clears the flag, and the timer then does
	 * nothing.
	 */
	public void onResume() {
		if(_purchasing)
		{
			new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

				@Override
				public void run() {
					// No pay result arrived after the delay: report the purchase as failed
					if(_purchasing){
						// Guarded in case no record exists yet; the native answer is sent either
						// way.
						if(_model != null)
						{
							_model.set_status("fail");
							_model.set_code(-33334);
							_model.set_message("from onResume");
							sendIAPBiModel(_model);
						}
						_purchasing = false;
						nativePayCallback(buildPurchaseJson("fail", "-33334", _productId, _orderID, "", ""));
					}
				}
			}, 5000);
		}
	}
}

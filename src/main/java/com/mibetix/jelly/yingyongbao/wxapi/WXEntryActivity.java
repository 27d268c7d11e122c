/*
 * Relays an SDK response to native code. After the superclass handles the response, it cancels the
 * WeixinPlatformManager timer and sends a JSON message to DeviceManager.nativeCall. The message
 * holds status "1" and the error code as text. The activity then finishes itself.
 */
package com.mibetix.jelly.yingyongbao.wxapi;

import android.util.Log;

import com.mibetix.client.jni.DeviceManager;
import com.mibetix.platform.CrashManager;
import com.mibetix.platform.weixin.WeixinPlatformManager;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.ysdk.module.user.impl.wx.YSDKWXEntryActivity;

import org.json.JSONObject;

public class WXEntryActivity extends YSDKWXEntryActivity {
    private static final String TAG = "YSDK_WXEntryActivity";

    @Override
    public void onResp(BaseResp resp) {
        super.onResp(resp);
        WeixinPlatformManager.getInstance().cancelTimer();
        String message;

        try {
            JSONObject json = new JSONObject();
            json.put("status", "1");
            json.put("errCode", String.valueOf(resp.errCode));
            message = json.toString();
        } catch (Exception e) {
            CrashManager.catchException(e, TAG);
            // If building the JSON fails, the fixed status "0" message is sent instead, so the
            // native side still gets a callback.
            message = "{\"status\":\"0\"}";
        }

        DeviceManager.nativeCall("callbackMessageResp", message);

        Log.d(TAG, "回调成功了");
        finish();
    }
}

/*
 * Extends the game activity so that, after its normal onCreate, the Duoku platform SDK is
 * initialised in pay mode. The SDK reports back through a JSON callback. Only a response whose
 * function_code is 5001 triggers BaiduPlatformManager initialisation; other codes are ignored, and
 * unparsable responses are only printed.
 */
package com.mibetix.jellyblast;

import android.os.Bundle;
import android.util.Log;

import com.duoku.platform.single.DKPlatform;
import com.duoku.platform.single.DKPlatformSettings;
import com.duoku.platform.single.callback.IDKSDKCallBack;
import com.mibetix.platform.BaiduPlatformManager;

import org.json.JSONObject;

public class BaiduAppActivity extends com.mibetix.jellyblast.AppActivity{
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IDKSDKCallBack idkCallBack =new IDKSDKCallBack() {

            @Override
            public void onResponse(String s) {
                //接受百度SDK返回回来的值
                Log.d("BaiduSplashActivity",s);
                try {
                    JSONObject jsonObject=new JSONObject(s);
                    // getInt throws when function_code is missing or not numeric; the catch below
                    // just prints it.
                    int code=jsonObject.getInt("function_code");

                    switch (code){
                        case 5001://初始化结果回调
                            BaiduPlatformManager.getInstance().init();
                            break;
                        default:
                            break;
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        };

        DKPlatform mDukuPlatform= DKPlatform.getInstance();
        // Initialisation starts after super.onCreate, so the base activity is already set up when
        // the callback can fire.
        mDukuPlatform.init(this,false , DKPlatformSettings.SdkMode.SDK_PAY,null,null,null,idkCallBack);
    }
}

/*
 * Lazily created singleton that forwards lifecycle and payment calls to the Wandoujia games API,
 * which is fetched once from WdjApplication. Login and logout maintain a logged-in flag that
 * payment code checks before paying. Each login result is built into a JSON string and passed to
 * native code under the "getUserAction" action. Neither getInstance nor getApi uses any locking.
 */
package com.mibetix.platform.wandoujia;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.mibetix.client.jni.DeviceManager;
import com.mibetix.jellyblast.WdjApplication;
import com.wandoujia.mariosdk.plugin.api.api.WandouGamesApi;
import com.wandoujia.mariosdk.plugin.api.model.callback.OnLoginFinishedListener;
import com.wandoujia.mariosdk.plugin.api.model.callback.OnLogoutFinishedListener;
import com.wandoujia.mariosdk.plugin.api.model.callback.OnPayFinishedListener;
import com.wandoujia.mariosdk.plugin.api.model.model.LoginFinishType;
import com.wandoujia.mariosdk.plugin.api.model.model.LogoutFinishType;
import com.wandoujia.mariosdk.plugin.api.model.model.UnverifiedPlayer;

import org.json.JSONException;
import org.json.JSONObject;

public class WdjPlatformManager
{
    private final String TAG="WdjPlatformManager";
    private boolean _logined=false;
    private String _platform = "wdj";
    private WandouGamesApi _wandouGamesApi;
    private static WdjPlatformManager _instance = null;
    private WdjPlatformManager(){
        Log.d(TAG,"Invoked " + WdjPlatformManager.class.getName());
    }
    /**
     * The API object is fetched on first use rather than in the constructor, then cached, so later
     * calls reuse the same object.
     */
    private WandouGamesApi getApi(){
        if(_wandouGamesApi == null){
            _wandouGamesApi = WdjApplication.getWandouGamesApi();
        }
        return _wandouGamesApi;
    }
    public static WdjPlatformManager getInstance(){
        if(_instance == null){
            _instance = new WdjPlatformManager();
        }
        return _instance;
    }
    public boolean isLogined(){
        return _logined;
    }
    public void login(){
        getApi().login(new OnLoginFinishedListener(){

            @Override
            public void onLoginFinished(LoginFinishType loginType, UnverifiedPlayer player) {
                JSONObject result = null;
                String jsonString = null;
                try{
                    result = new JSONObject();
                    if(loginType != LoginFinishType.CANCEL){
                        _logined = true;
                        result.put("platformName", _platform);
                        result.putOpt("result", "1");//成功

                        JSONObject data = new JSONObject();
                        data.putOpt("id",player.getId()); //账号ID
                        data.putOpt("name",""); //账号名称
                        result.putOpt("data", data);

                    }else{
                        result.putOpt("result", "0");
                        Log.w(TAG,"登录账号与上次不符，请重新登录");
                    }
                    jsonString = result.toString();
                }catch(JSONException e){
                    Log.e(TAG,"build json error:" + e.getMessage());
                    // If building the JSON throws, a hand-built object with result 0 is sent
                    // instead, so native code still receives a callback.
                    jsonString="{\"platform\":\""+_platform+"\",\"result\":\"0\"}";
                }
                DeviceManager.nativeCall("getUserAction", jsonString);
            }});
    }
    public void logout(){
        getApi().logout(new OnLogoutFinishedListener(){

            @Override
            public void onLoginFinished(LogoutFinishType logoutType) {
                Log.d(TAG,"logout result:" + logoutType);
                // The flag is cleared whatever logout type is reported.
                _logined = false;
            }});
    }
    /**
     * Price and quantity are passed through unchanged; IAPWdjWrapper supplies the price already
     * multiplied by 100.
     */
    public void pay(Activity activity,String productName,long price, long quantity, String orderId,OnPayFinishedListener payListener){
        getApi().pay(activity, productName, price, quantity, orderId, payListener);
    }

    public void onActivityResult(Activity activity,int requestCode, int resultCode, Intent data){
        getApi().onActivityResult(activity, requestCode, resultCode, data);
    }
    /**
     * Initialises the SDK with the given activity; WdjSplashActivity calls this from its own
     * onCreate.
     */
    public void onCreate(Activity activity){
        getApi().init(activity);
    }
    public void onNewIntent(Activity activity){
        getApi().onNewIntent(activity);
    }
    public void onPause(Activity activity)
    {
        getApi().onPause(activity);
    }
    
    public void onRestart(Activity activity)
    {
        getApi().onRestart(activity);
    }
    
    public void onResume(Activity activity)
    {
        getApi().onResume(activity);
    }
    
    public void onStop(Activity activity){
        getApi().onStop(activity);
    }
}

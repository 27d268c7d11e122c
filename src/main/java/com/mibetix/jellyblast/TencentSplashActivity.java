/*
 * Splash screen for Tencent builds. On creation it reports a notification click to a URL passed in
 * the launch extras, then forwards the intent to YSDK or MSDK depending on the running package
 * name. When the inherited animation ends, it starts AppActivity with the same intent if the game
 * is not running yet, then finishes itself after a delay. The static instance is set in onCreate
 * and read in onAnimationEnd.
 */
package com.mibetix.jellyblast;

import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.animation.Animation;

import com.mibetix.platform.yingyongbao.YSDKManager;
import com.tencent.msdk.api.WGPlatform;
import com.tencent.ysdk.api.YSDKApi;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class TencentSplashActivity extends JellyBaseSplashActivity implements Animation.AnimationListener
{
    protected String notifyURL =null;
    protected String uid = null;
    protected String type = null;
    protected String key = null;
    
    public static TencentSplashActivity instance;
    /**
     * Sends a GET to notifyURL with the URL-encoded uid, type and key plus status=click on an
     * AsyncTask thread. The response is ignored, and the connection manager is shut down in
     * finally even when execute throws.
     */
    private void sendRequestInBackground() 
    {
        new AsyncTask<Void, Void, String>() 
        {
            @Override
            protected String doInBackground(Void... params) 
            {
                String url =  notifyURL+"?uid="+Uri.encode(uid)+"&type="+Uri.encode(type)+"&key="+Uri.encode(key)+"&status=click";
                
                HttpGet request = new HttpGet(url);
                HttpClient httpclient = new DefaultHttpClient();
                
                try 
                {
                    httpclient.execute(request);
                 
                } 
                catch (Exception e) 
                {
                    
                    e.printStackTrace();
                }
                finally
                {
                    httpclient.getConnectionManager().shutdown();
                }
                return "";
            }
            
            @Override
            protected void onPostExecute(String result) 
            {
              
            }

          
        }.execute(null, null, null);
    }

    @Override
    public void onAnimationEnd(Animation animation) 
    {
        // Waits 3000 ms while AppActivity is being launched. If an AppActivity instance already
        // exists, no activity is started and the splash closes after 1000 ms.
        int delay = 3000;
        Resources resource = getResources();
        if(AppActivity.getInstance() != null){ 
        	delay = 1000;
        }
        else{
        	// Retargets the original launch intent, extras included, at AppActivity. The fade
        	// animations are looked up by resource name in _packageName.
        	instance.getIntent().setClass(TencentSplashActivity.this, AppActivity.class);
        	startActivity(instance.getIntent());
        	overridePendingTransition(resource.getIdentifier("alphain", "anim", _packageName),  
        			resource.getIdentifier("alphaout", "anim", _packageName)); 
        }
        
        new Handler().postDelayed(new Runnable() {
			public void run() {
				TencentSplashActivity.this.finish();
				
			}
		}, delay);
       
        
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        instance = this;
        Bundle bundle = getIntent().getExtras();
        // Extras are optional, and the click report is sent only when a non-empty notifyURL was
        // supplied.
        if(bundle !=null)
        {
            uid = bundle.getString("notifyUID");
            type=bundle.getString("notifyType");
            key=bundle.getString("notifyKey");
            notifyURL= bundle.getString("notifyURL");
            
            if( !TextUtils.isEmpty(notifyURL) )
            {
                sendRequestInBackground();
            }
           
        }
        if ("com.mibetix.jelly.yingyongbao".equals(getPackageName())) 
        {
        	// YSDK is initialised only on a cold start, when no AppActivity exists, but the intent
        	// is forwarded to YSDKManager either way.
        	if(AppActivity.getInstance() == null)
        	{
        		YSDKApi.onCreate(this);
        	}
        	YSDKManager.getInstance().onNewIntent(getIntent());
        } 
        else if ("com.tencent.tmgp.jellyblast".equals(getPackageName())) 
        {
        	// The MSDK callback is handled only when the game is already running and
        	// wakeUpFromHall returns false.
        	if(AppActivity.getInstance() != null && !WGPlatform.wakeUpFromHall(getIntent()))
        	{
        		WGPlatform.handleCallback(getIntent());
        	}
        }
    }
    
    @Override
    protected void onNewIntent(Intent intent) {
    	super.onNewIntent(intent);
    	// Routes intents that reach the existing instance the same way onCreate does, without
    	// initialising YSDK again.
    	if ("com.tencent.tmgp.jellyblast".equals(getPackageName())) 
    	{
        	if(AppActivity.getInstance() != null &&!WGPlatform.wakeUpFromHall(intent))
        	{
        		WGPlatform.handleCallback(intent);
        	}
    	}
    	if ("com.mibetix.jelly.yingyongbao".equals(getPackageName())) 
    	{
    		Log.e("123", "onNewIntent");
    		YSDKManager.getInstance().onNewIntent(intent);
    	} 
    	
    }
    
}

/*
 * Lays a splash view over a host activity and, when the launch extras carry a notify URL, posts a
 * JSON status report in the background. onCreate drives everything: it publishes the instance for
 * getInstance, reads the package name, stamps a start time for two package names, then inflates
 * the splash and reads the extras. hideSplash later hides the same convertView on the UI thread.
 * For the two timed packages it waits one extra second when under two seconds have passed since
 * onCreate.
 */
package com.mibetix.jellyblast;

import android.app.Activity;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.mibetix.platform.SomeUtils;

import java.io.DataOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class AppSplashProxyHelper {
    /**
     * Set only in onCreate, so getInstance returns null until a helper's onCreate has run, and the
     * most recent helper afterwards.
     */
    private static AppSplashProxyHelper _instance;
    private Activity _context;
    private String _packageName;
    private static final String TAG="AppActivityProxyHelper";
    /**
     * Stamped only for the two timed package names; hideSplash reads it only for those same names.
     */
    private  long startTime;
    public AppSplashProxyHelper(Activity context) {
        _context = context;
    }

    /**
     * Null until doSplashAnimation inflates it; every hide path then just sets it GONE rather than
     * removing it.
     */
    private View convertView=null;
    private final String OPPO_KEY="is_from_gamecenter";

    protected String notifyURL = null;
    protected String uid = null;
    protected String type = null;
    protected String key = null;
    /**
     * Starts empty so a launch without extras makes doInBackground return "no generateParams!"
     * instead of parsing.
     */
    protected String generateParams = "";

    /**
     * Hides the splash at once on the UI thread, with none of the timing rules hideSplash applies.
     */
    private void enterGame(){

        _context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                convertView.setVisibility(View.GONE);
            }
        });
    }


    public static AppSplashProxyHelper getInstance(){
        return _instance;
    }

    /**
     * Builds the report by merging a "data" object into the JSON from generateParams, then POSTs
     * it. For example, generateParams {"uid":"u1"} with type "3" becomes
     * {"uid":"u1","data":{"sceneId":3,"statusId":2}}. Whatever string ends up in result, whether
     * JSON, an error message or the missing-params note, is only logged in onPostExecute.
     */
    private void sendRequestInBackground() {
        AsyncTask<Void,Void,String> asyncTask=new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... params) {
                String result="";

                if (TextUtils.isEmpty(generateParams))
                {
                    result="no generateParams!";
                }
                else {
                    JSONObject newJson = new JSONObject();
                    try {
                        // Integer.valueOf throws on a null or non-numeric notifyType; the catch
                        // returns the message and no request is sent.
                        newJson.put("sceneId", Integer.valueOf(type));
                        newJson.put("statusId",2);
                    } catch (Exception e) {
                        result = e.getMessage();
                        return result;
                    }
                    JSONObject jsonObject = new JSONObject();
                    try {
                         // A generateParams string that is not a JSON object throws here, so the
                         // request is skipped.
                         jsonObject= new JSONObject(generateParams);
                        jsonObject.put("data", newJson);
                    } catch (Exception e) {
                        result = e.getMessage();
                        return result;
                    }
                    // The plain JSON is kept in result so it can be logged; if the network step
                    // throws, the exception message overwrites it.
                    result=jsonObject.toString();
                    Log.d(TAG,result);
                    try {
                        URL url = new URL(notifyURL);
                        HttpURLConnection connect = (HttpURLConnection)url.openConnection();
                        connect.setRequestMethod("POST");
                        connect.setUseCaches(false);
                        connect.setDoInput(true);
                        connect.setDoOutput(true);
                        // Only the connect timeout is set, at 5000 ms.
                        connect.setConnectTimeout(5000);
                        connect.connect();

                        DataOutputStream output = new DataOutputStream(connect.getOutputStream());
                        // The body sent is the JSON's bytes in the platform charset, passed
                        // through SomeUtils.compress first and SomeUtils.en_deCode second.
                        output.write(SomeUtils.en_deCode(SomeUtils.compress(result.getBytes())));
                        output.flush();
                        output.close();
                        // Reading the response code finishes the exchange; the response body is
                        // never read.
                        Log.d(TAG,notifyURL+" --Bi response:" + connect.getResponseCode());
                        connect.disconnect();
                    } catch (Exception e2) {
                        result = e2.getMessage();
                    }

                }
                return result;
            }

            @Override
            protected void onPostExecute(String s) {
                Log.d(TAG,"onPostExecute:"+s);
            }
        };
        asyncTask.execute(null,null,null);
    }

    /**
     * Inflates and attaches the overlay only while convertView is null, so repeated calls do not
     * stack a second splash. The layout is looked up by name in _packageName, so onCreate must set
     * that field before calling this.
     */
    protected void doSplashAnimation()
    {
        if (this.convertView == null){
            int layout_id = _context.getResources().getIdentifier("jellyblast_splash_activity", "layout", _packageName);
            LayoutInflater inflater =LayoutInflater.from(_context);

            //设置Splash的背景颜色
            convertView = inflater.inflate(layout_id, null);
            convertView.setBackgroundColor(Color.parseColor("#FFFFFF"));

            //显示Splash View
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            // addContentView lays the full-size overlay over whatever content the activity already
            // has.
            _context.addContentView(convertView,layoutParams);
        }
    }

    public void hideSplash(){

        if ("com.tencent.tmgp.jellyblast".equals(_packageName)||"com.mibetix.jelly.yingyongbao".equals(_packageName)){
            long interval=System.currentTimeMillis()-startTime;
            // Example: hideSplash called 1500 ms after onCreate hides the splash about 1000 ms
            // later; called at 2500 ms it hides at once. The delay is always a fixed 1000 ms, not
            // the time remaining.
            if (interval<2000){
                Handler _handler=new Handler(Looper.getMainLooper());
                _handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The delayed runnable already runs on the main looper, so runOnUiThread
                        // executes the hide immediately there.
                        _context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                convertView.setVisibility(View.GONE);
                            }
                        });
                    }
                },1000);
            }else{
                _context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        convertView.setVisibility(View.GONE);
                    }
                });
            }
        }else{
            _context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    convertView.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Order matters: _packageName must be set before doSplashAnimation resolves the layout, and
     * the start time must be stamped before any hideSplash.
     */
    protected void onCreate(Bundle savedInstanceState){
        _instance=this;
        _context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        _packageName = _context.getPackageName();
        if ("com.tencent.tmgp.jellyblast".equals(_packageName)||"com.mibetix.jelly.yingyongbao".equals(_packageName)){
            startTime=System.currentTimeMillis();
        }
        doSplashAnimation();
        Bundle bundle = _context.getIntent().getExtras();
        // Without extras the notify fields keep their defaults and no request is made.
        if (bundle != null) {
            uid = bundle.getString("notifyUID");
            type = bundle.getString("notifyType");
            key = bundle.getString("notifyKey");
            notifyURL = bundle.getString("notifyURL");
            generateParams = bundle.getString("generateParams");

            // The report is sent only when a notify URL was supplied; type and generateParams are
            // validated later in the background task.
            if (!TextUtils.isEmpty(notifyURL)){
                sendRequestInBackground();
            }
        }
    }

}

/*
 * Shows a splash logo for a fixed time, then starts AppSplashActivity and finishes itself. If the
 * launching intent carries a notify URL in its extras, onCreate first fires a single background
 * HTTP GET that reports a click with the uid, type and key extras. doSplashAnimation builds the
 * view and attaches a timing animation. Its end reaches onAnimationEnd through the listener set on
 * it.
 */
package com.mibetix.jellyblast;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class AiyouxiSplashActivity extends JellyBaseSplashActivity
{
    /**
     * Filled only from the intent extras in onCreate, and null when the intent has no extras.
     */
    protected String uid = null;
    protected String type = null;
    protected String key = null;
    protected String notifyURL = null;
    
    /**
     * Runs one HTTP GET off the UI thread. The response is ignored and failures are only printed.
     */
    private void sendRequestInBackground() {
        new AsyncTask<Void, Void, String>() {
            
            @Override
            protected String doInBackground(Void... arg0) {
                // notifyURL is used as given and each value is percent-encoded, so a uid of "a b"
                // becomes "a%20b".
                String url = notifyURL + "?uid=" + Uri.encode(uid) + "&type=" + Uri.encode(type) + "&key=" + Uri.encode(key) + "&status=click";
                HttpGet get = new HttpGet(url);
                HttpClient client = new DefaultHttpClient();
                try {
                    client.execute(get);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The client is created per request, so its connection manager is shut down on
                    // success and on failure alike.
                    client.getConnectionManager().shutdown();
                }
                // The result is unused because onPostExecute does nothing.
                return "";
            }
            
            protected void onPostExecute(String result) {
            }
        }.execute(null, null, null);
    }

    /**
     * Looks up the layout, views and drawable by resource name, so they resolve against the
     * running package.
     */
    protected void doSplashAnimation() {
        Resources res = getResources();
        String packageName = getPackageName();
        setContentView(res.getIdentifier("jellyblast_splash_activity", "layout", packageName));
        // Alpha goes from 1 to 1, so nothing visibly fades and this only times the splash. With
        // one reversed repeat it runs twice animationTime, so 1500 ms becomes 3000 ms before
        // onAnimationEnd.
        AlphaAnimation aa = new AlphaAnimation(1.0f, 1.0f);
        aa.setRepeatCount(1);
        aa.setRepeatMode(Animation.REVERSE);
        aa.setDuration(animationTime);
        aa.setFillAfter(true);

        ImageView logoView = (ImageView) this
                .findViewById(res.getIdentifier("splash_logo", "id", packageName));
        LinearLayout layout = (LinearLayout) findViewById(res.getIdentifier(
                "id_splash_layout", "id", packageName));
        // Fallback when no view has the splash_logo id: the logo is taken as the first child of
        // the layout's first child, which is cast to RelativeLayout.
        if (logoView == null)
        {
            RelativeLayout rLayout = (RelativeLayout) layout.getChildAt(0);
            logoView = (ImageView) rLayout.getChildAt(0);
        }

        if (layout == null)
            layout = (LinearLayout) LayoutInflater.from(this).inflate(
                    res.getIdentifier("id_splash_layout", "id", _packageName), null);
        layout.setBackgroundColor(Color.TRANSPARENT);

        logoView.setImageDrawable(getResources().getDrawable(
                res.getIdentifier("aiyouxi_splash_logo", "drawable", packageName)));
        // FIT_CENTER scales the whole logo inside the view and keeps its aspect ratio.
        logoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        
        logoView.setAnimation(aa);
        // The listener is this activity, so the animation's end runs onAnimationEnd below.
        aa.setAnimationListener(this);
    }

    @Override
    public void onAnimationEnd(Animation animation)
    {
        // Finishing after the hand-off means Back does not return to this splash.
        startActivity(new Intent(this, AppSplashActivity.class));
        finish();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Bundle data = getIntent().getExtras();
        if(data != null){
            uid = data.getString("notifyUID");
            type = data.getString("notifyType");
            key = data.getString("notifyKey");
            notifyURL = data.getString("notifyURL");
            // The report is sent only when a URL was given. uid, type and key may still be null.
            if(!TextUtils.isEmpty(notifyURL)){
                sendRequestInBackground();
            }
            
        }
    }
    @Override
    protected void onStart()
    {
        super.onStart();
    }
    @Override
    protected void onStop()
    {
        super.onStop();
    }
    
}

/*
 * Posts a notification built from a broadcast's extras and, when a URL is given, POSTs a report
 * about it. onReceive copies the extras into fields and builds a launch intent that carries them
 * back to the app. It then posts either a custom expanded layout or a plain compat notification,
 * silenced by muteSound outside daytime hours. sendRequestInBackground later reads type,
 * generateParams and notifyURL from those same fields on a worker thread, so onReceive must fill
 * them first.
 */
package com.mibetix.client.notify;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.media.RingtoneManager;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;

import com.mibetix.platform.SomeUtils;

import java.io.DataOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Calendar;

import org.json.JSONObject;

public class NotificationBroadcaster extends BroadcastReceiver {

    /**
     * Each onReceive overwrites these from the intent. getStringExtra yields null for a missing
     * extra, replacing the empty-string defaults.
     */
    private String uid = null;
    private String type = null;
    private String key = null;
    private String notifyURL = null;
    private String bigContentTitle = "";
    private String generateParams = "";

    @Override
    public void onReceive(Context context, Intent intent) {

        String pkName = context.getPackageName();
        uid = intent.getStringExtra("notifyUID");
        type = intent.getStringExtra("notifyType");
        key = intent.getStringExtra("notifyKey");
        notifyURL = intent.getStringExtra("notifyURL");
        bigContentTitle = intent.getStringExtra("bigContentTitle");
        generateParams = intent.getStringExtra("generateParams");

        PackageManager manager = context.getPackageManager();
        Intent appIntent = manager.getLaunchIntentForPackage(pkName);
        appIntent.putExtra("notifyUID", uid);
        appIntent.putExtra("notifyType", type);
        appIntent.putExtra("notifyKey", key);
        appIntent.putExtra("notifyURL", notifyURL);
        appIntent.putExtra("generateParams", generateParams);
        appIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // A random request code and FLAG_CANCEL_CURRENT make this notification's extras the ones
        // delivered, rather than those of an older matching PendingIntent.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, (int)Math.round(Math.random()*1000000), appIntent, PendingIntent.FLAG_CANCEL_CURRENT);

        Resources res = context.getResources();
        // getIdentifier returns 0 for a missing resource. The condition below relies on those
        // zeros.
        int smallIcon = res.getIdentifier("jelly_ic_notification", "drawable", pkName);
        int largeIcon = res.getIdentifier("recall_notification", "drawable", pkName);
        NotificationManager manager1 = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        int layoutId = res.getIdentifier("recall_notification_layout", "layout", pkName);
        int layoutImg = res.getIdentifier("recall_free_stype_img", "id", pkName);
        int layoutTxt1 = res.getIdentifier("recall_custom_content1", "id", pkName);
        int layoutTxt2 = res.getIdentifier("recall_custom_content2", "id", pkName);

        // The custom layout needs Jelly Bean or later, the large icon, the layout and all three
        // view ids resolved, and a non-empty bigContentTitle. Otherwise the compat branch is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && largeIcon != 0 && layoutId != 0 && layoutImg != 0 &&
            layoutTxt1 != 0 && layoutTxt2 != 0 && !bigContentTitle.equals("")) {
            RemoteViews customView = new RemoteViews(pkName, layoutId);
            customView.setImageViewResource(layoutImg, largeIcon);
            customView.setTextViewText(layoutTxt1, bigContentTitle);
            customView.setTextViewText(layoutTxt2, intent.getStringExtra("notifyContent"));

            Notification.Builder builder = new Notification.Builder(context)
                    .setSmallIcon(smallIcon)
                    .setContentIntent(pendingIntent)
                    .setContentTitle(bigContentTitle)
                    .setContentText(intent.getStringExtra("notifyContent"))
                    .setWhen(System.currentTimeMillis())
                    .setTicker(intent.getStringExtra("notifyContent"))
                    .setPriority(Notification.PRIORITY_MAX);
            if (muteSound()) {
                builder.setSound(null);
            } else {
                builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
            }
            Notification notify = builder.build();
            // Set after build(), so the custom view becomes the expanded form while the collapsed
            // form keeps the standard title and text.
            notify.bigContentView = customView;
            // The numeric type is the notification id, so a later broadcast with the same type
            // replaces this one. A non-numeric type throws NumberFormatException.
            manager1.notify(Integer.parseInt(type), notify);
        } else {
            String title = intent.getStringExtra("notifyTitle");
            // A non-empty bigContentTitle overrides notifyTitle.
            if (!bigContentTitle.equals("")) {
                title = bigContentTitle;
            }
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                    .setSmallIcon(smallIcon)
                    .setContentIntent(pendingIntent)
                    .setContentTitle(title)
                    .setContentText(intent.getStringExtra("notifyContent"))
                    .setWhen(System.currentTimeMillis())
                    .setTicker(intent.getStringExtra("notifyContent"));
            if (muteSound()) {
                builder.setSound(null);
            } else {
                builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
            }
            manager1.notify(Integer.parseInt(type), builder.build());
        }

        if (!TextUtils.isEmpty(notifyURL)) {
            sendRequestInBackground();
        }
    }

    /**
     * Mutes for hours 0–8 and 23. For example, 22:30 gives hour 22 and plays sound, while 23:05
     * gives 23 and is silent.
     */
    private boolean muteSound() {
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        return (hour < 9 || hour > 22);
    }

    private void sendRequestInBackground() {
        new AsyncTask<Void,Void,String>() {
            @Override
            protected String doInBackground(Void... params) {
                String result = "";
                // generateParams must parse as a JSON object. A "data" object holding sceneId (the
                // numeric type) and statusId 0 is added to it. A parse failure or a non-numeric
                // type returns the exception message without posting.
                if(!generateParams.equals("")){
                    JSONObject data = new JSONObject();
                    try {
                        data.put("sceneId",Integer.valueOf(type));
                        data.put("statusId",0);
                    }catch (Exception e){
                        result = e.getMessage();
                        return result;
                    }
                    JSONObject postMsg = new JSONObject();
                    try {
                        postMsg = new JSONObject(generateParams);
                        postMsg.put("data",data);
                    }catch (Exception e){
                        result = e.getMessage();
                        return result;
                    }
                    result = postMsg.toString();
                    Log.d("NotificationBroadcaster", result);
                    try{
                        URL url = new URL(notifyURL);
                        HttpURLConnection con = (HttpURLConnection) url.openConnection();
                        con.setRequestMethod("POST");
                        con.setUseCaches(false);
                        con.setDoInput(true);
                        con.setDoOutput(true);
                        con.setConnectTimeout(5000);
                        con.connect();
                        DataOutputStream out = new DataOutputStream(con.getOutputStream());
                        // The default-charset bytes of the JSON text pass through
                        // SomeUtils.compress, then SomeUtils.en_deCode, and form the request body.
                        out.write(SomeUtils.en_deCode(SomeUtils.compress(result.getBytes())));
                        out.flush();
                        out.close();
                        // getResponseCode waits for the reply. Any failure while connecting,
                        // writing or reading replaces result with the exception message.
                        Log.d("NotificationBroadcaster",notifyURL + " --Bi response:" + con.getResponseCode());
                        con.disconnect();
                    }catch (Exception e){
                        result = e.getMessage();
                    }
                }else{
                    result = "no generateParams!";
                }
                return result;
            }

            @Override
            protected void onPostExecute(String result) {
                // The result is the posted JSON, an exception message, or "no generateParams!",
                // and it is only logged.
                Log.d("NotificationBroadcaster", "onPostExecute:"+result);
            }
        }.execute((Void)null, (Void)null, (Void)null);
    }
}

/*
 * Reports an app install to a server. onReceive handles only the install-referrer broadcast and
 * stores the referrer, the first three characters of the SIM operator code and a device identifier
 * in instance fields. sendRequestInBackground then reads those fields on a worker thread and sends
 * one GET request to BASE_URL.
 */
package com.mibetix.client.notify;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class InstallBroadcastReceiver extends BroadcastReceiver {

    private String referrerString;
    private String deviceId;
    private String mcc;

    static String BASE_URL = "https://api.example/jelly_cm_install/blast/cm_install";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("com.android.vending.INSTALL_REFERRER")) {
            // retrieve the Referrer extra from the intent
            referrerString = intent.getExtras().getString("referrer");
            TelephonyManager mTelephonyMgr = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
            // getSimOperator returns the MCC followed by the MNC, so "46000" becomes "460". An
            // empty value, or no telephony service, leaves mcc empty.
            mcc = (mTelephonyMgr != null) ? mTelephonyMgr.getSimOperator() : "";
            if (!TextUtils.isEmpty(mcc)) {
                mcc = mcc.substring(0, 3);
            }
            deviceId = Settings.Secure.getString(context.getContentResolver(), "android_id");
            // Falls back to the telephony device ID when the Android ID is null, equals one fixed
            // value, or is shorter than 15 characters.
            if (deviceId==null||deviceId.equals("9774d56d682e549c")||deviceId.length()<15){
                deviceId = (mTelephonyMgr != null) ? mTelephonyMgr.getDeviceId() : "";
            }
            sendRequestInBackground();
        }
    }

    private void sendRequestInBackground() {
        new AsyncTask<Void,Void,String>() {
            @Override
            protected String doInBackground(Void... params) {
                // Only the referrer is URL-encoded. A null field is concatenated as the text
                // "null".
                String urlString = BASE_URL + "?deviceId="+deviceId +"&cid="+Uri.encode(referrerString)+"&mcc="+mcc;
                HttpGet request = new HttpGet(urlString);
                HttpClient httpClient = new DefaultHttpClient();
                try {
                    httpClient.execute(request);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs whether execute succeeded or threw. The response is never read, and the
                    // returned string is ignored.
                    httpClient.getConnectionManager().shutdown();
                }
                return "";
            }

            @Override
            protected void onPostExecute(String result) {
            }
        }.execute((Void)null, (Void)null, (Void)null);
    }
}

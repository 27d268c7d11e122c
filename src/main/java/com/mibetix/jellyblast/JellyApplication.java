/*
 * Sets up store- and carrier-specific SDKs for the process, choosing by package name and by SIM
 * operator code. attachBaseContext runs first: it reads the operator, may install the unicom pay
 * shim, and may reflectively create a second Application held in mApplication. It may also install
 * Helper, which sets _useMM. onCreate then initialises the SDK for the matching store package and
 * forwards onCreate to that Application. onConfigurationChanged and onLowMemory forward to it too.
 * The tencent package skips all of this.
 */
package com.mibetix.jellyblast;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.mibetix.platform.BaiduPlatformManager;
import com.mibetix.platform.vivo.VivoPlatformManager;
import com.mibetix.purchase.IAPMiWrapper;
import com.secneo.mmb.Helper;
import com.unicom.shield.unipay;

import java.lang.reflect.Method;
import java.util.List;

public class JellyApplication extends Application{
    /**
     * Static, so the unicom Application is created at most once per process; non-null means it was
     * loaded and attached.
     */
    private static Application mApplication = null;
    private Context _context;
    private String _packageName;
    final String TAG = "JellyApplication";
    public static boolean isTencent = false;
    /**
     * Kept as "46000" when the operator lookup throws or attachBaseContext returns early;
     * isChinaMobile is true for it because it is in neither the unicom nor the telecom list.
     */
    private String _operator = "46000";
    private Boolean isBaidu = false;
    private Boolean _useMM = false;

    /**
     * Returns the stored int, defValue when the key is absent, or -1 if reading the preferences
     * throws.
     */
    private int getIntegerForKey(String key, int defValue) {
        Log.e(TAG, "getIntegerForKey(), key= " + key);
        int ret = -1;
        try {
            SharedPreferences prefs = _context.getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE);
            ret = prefs.getInt(key, defValue);
        } catch (Exception e) {
            Log.w(TAG, e.getMessage());
        }
        return ret;
    }

    /**
     * Finds this process's name by matching its pid in the running-process list; returns null when
     * the list is null or has no named entry.
     */
    private String getProcessName(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = manager.getRunningAppProcesses();
        if (runningAppProcesses != null) {
            for (ActivityManager.RunningAppProcessInfo processInfo : runningAppProcesses) {
                if (processInfo.pid == android.os.Process.myPid()) {
                    if (processInfo.processName != null) {
                        return processInfo.processName;
                    }
                }
            }
        }
        return null;
    }

    private void initAndGameSDK() {
        Log.e(TAG, "initAndGameSDK() start, _useMM=" + _useMM);
        try{
            System.loadLibrary("megjb");
        }catch (Exception e){
            Log.e(TAG, e.getMessage());
        }
        Log.e(TAG, "initAndGameSDK() end");
    }

    /**
     * Load unicom Application for unicom pay
      */
    private void loadApplication(Context context){
        // Guard so a second call does not replace an already attached instance.
        if (mApplication != null) {
            return;
        }
        try {
            mApplication = (Application) context.getClassLoader()
                    .loadClass("com.unicom.dcLoader.UnicomApplication")
                    .newInstance();
            // Application.attach is not public, so it is made accessible and invoked reflectively
            // to hand the base context to the loaded Application before any of its callbacks are
            // forwarded.
            Method attach = Application.class.getDeclaredMethod("attach", Context.class);
            attach.setAccessible(true);
            attach.invoke(mApplication, context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        Log.e(TAG, "attachBaseContext(): 0");
        _context = base;
        _packageName = base.getPackageName();
        // The tencent build returns before any operator lookup, so _operator keeps its default and
        // no shim is installed.
        if ("com.tencent.tmgp.jellyblast".equals(_packageName)) return;

        try {
            TelephonyManager manager = (TelephonyManager) _context.getSystemService(Context.TELEPHONY_SERVICE);
            // The operator is an MCC+MNC string, such as "46001", which JellyConstants classifies.
            _operator = manager.getSimOperator();
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
        Log.e(TAG, "attachBaseContext(): operator=" + _operator);

        // && binds tighter than ||: "com.mibetix.jelly.unicom" always qualifies; other packages
        // qualify on a matching SIM unless they are "com.mibetix.jelly.gamebase".
        if ("com.mibetix.jelly.unicom".equals(_packageName) || !"com.mibetix.jelly.gamebase".equals(_packageName) && JellyConstants.isChinaUnicom(_operator)) {
            //install Application
            if (mApplication == null) {
                unipay.install(this,base);
                loadApplication(base);
            }
        }

        // Same shape: "com.mibetix.jellyblast" always installs; others need isChinaMobile, which is
        // also true for an unrecognised operator code.
        if ("com.mibetix.jellyblast".equals(_packageName) || !"com.mibetix.jelly.unicom".equals(_packageName) && !"com.mibetix.jelly.gamebase".equals(_packageName) && JellyConstants.isChinaMobile(_operator)) {
            Helper.install(this);
            // Only logged later by initAndGameSDK.
            _useMM= true;
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (null != mApplication) {
            mApplication.onConfigurationChanged(newConfig);
        }
    }

    public void onCreate() {
        super.onCreate();
        Log.e(TAG, "onCreate(): start");
        // _context is replaced by the application context; _operator still holds what
        // attachBaseContext read.
        _context = getApplicationContext();
        _packageName = _context.getPackageName();
        if ("com.tencent.tmgp.jellyblast".equals(_packageName)) {
            // isTencent is static, so the flag is visible process-wide; returning here skips every
            // SDK below.
            this.isTencent = true;
            return;
        }

        if ("com.mibetix.jelly.xiaomi".equals(_packageName)) {
            IAPMiWrapper.init(this);
        }

        if ("com.mibetix.jelly.vivo".equals(_packageName)) {
            VivoPlatformManager.getInstance().init(this);
        }

        if ("com.mibetix.jelly.baidu".equals(_packageName)) {
            // isBaido starts false on each new Application object, so the login init runs on the
            // first onCreate.
            if (!this.isBaidu) {
                BaiduPlatformManager.loginInit(this);
                this.isBaidu = true;
            }
        }

        if ("com.mibetix.jelly.gamebase".equals(_packageName)) {
            initAndGameSDK();
        }

        // 联通支付的onCreate
        if ("com.mibetix.jelly.unicom".equals(_packageName) || !"com.mibetix.jelly.gamebase".equals(_packageName) && JellyConstants.isChinaUnicom(_operator)) {
            if (null != mApplication) {
                mApplication.onCreate();
            }
        }
    }

    public void onLowMemory() {
        super.onLowMemory();
        if (null != mApplication) {
            mApplication.onLowMemory();
        }
    }
}

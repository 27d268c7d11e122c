/*
 * Shows a splash logo for two seconds, then lets the player into AppActivity only once
 * READ_PHONE_STATE is granted (two packages are exempt). The end of the animation checks the
 * permission. If granted, the game starts, behind a confirm dialog for the unicom package; if not,
 * it is requested with code 1300. onRequestPermissionsResult and onActivityResult (code 50000,
 * from the app-details settings screen) check again. They either start the game or show alerts
 * that lead back to the request, to system settings, or to exiting. _isAlertDialogOn keeps one
 * dialog open at a time, and checkPermission rebuilds permissionsNeeded on each call.
 */
package com.mibetix.jellyblast;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JellyBaseSplashActivity extends Activity
        implements Animation.AnimationListener{

    /**
     * Duration in milliseconds of the splash animation, whose end triggers the permission flow.
     */
    protected final long animationTime = 2000;

    /**
     * Set when a dialog is shown and cleared by every button listener; while set, further dialogs
     * and the request in onAnimationEnd are skipped.
     */
    private Boolean _isAlertDialogOn = false;
    protected String _packageName;
    private Resources res;

    /**
     * Rebuilt by every checkPermission for non-exempt packages, holding only the permissions still
     * missing.
     */
    private List<String> permissionsNeeded;



    /**
     * Positive button of the accredit alert when the setting guide is wanted; it leads to the
     * second alert that offers the settings screen.
     */
    private DialogInterface.OnClickListener toShowSettingGuiderClickListener = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
            _isAlertDialogOn = false;
            showToSettingViewAlert();
        }
    };

    /**
     * Re-checks first so that only permissions still missing are requested.
     */
    private DialogInterface.OnClickListener yesButtonClickListener = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
            _isAlertDialogOn = false;
            checkPermission();
            toGetPermission(permissionsNeeded.toArray(new String[permissionsNeeded.size()]),1300);
        }
    };

    /**
     * Used only as the negative button of the settings alert.
     */
    private DialogInterface.OnClickListener noButtonClickListener = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
            _isAlertDialogOn = false;
            exitGame();
        }
    };

    private DialogInterface.OnClickListener toSettingViewClickListener = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
            _isAlertDialogOn = false;
            toSystemSettingView();
        }
    };

    /**
     * True without any check for the two exempt packages; otherwise true only when
     * READ_PHONE_STATE is granted. As a side effect it replaces permissionsNeeded.
     */
    private Boolean checkPermission() {

        Boolean trueFlag = true;

        Log.d("JellyBaseSplashActivity", "checkPermission:" + ContextCompat.checkSelfPermission(this,Manifest.permission.READ_PHONE_STATE));

        if (!"com.mibetix.jelly.jinli".equals(this.getPackageName())&&!"com.mibetix.jelly.aorayyh".equals(this.getPackageName()))
        {
            permissionsNeeded = new ArrayList<String>();

            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) permissionsNeeded.add(Manifest.permission.READ_PHONE_STATE);

            return  permissionsNeeded.size() > 0? false:true;

        }

        return  trueFlag;

    }

    /**
     * Shows a toast, then after 2000 ms finishes the activity and kills the process, giving the
     * toast time to appear.
     */
    private void exitGame() {
        Toast t =Toast.makeText(this,"Jelly Blast must need this permission!",Toast.LENGTH_SHORT);
        t.show();
        Handler h = new Handler();
        h.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        },2000);
    }

    /**
     * Stops at the first permission that needs a rationale and returns true; it returns false for
     * an empty array or when none does, which after a denial means the system will no longer show
     * its own prompt.
     */
    private Boolean isNotToShowSettingAlert(String[] permissions) {
        Boolean flag = false;

        for (int i = 0; i < permissions.length; i++){
            flag = ActivityCompat.shouldShowRequestPermissionRationale(this,permissions[i]);
            Log.d("JellyBaseSplashActivity", permissions[i] + ":" + flag);
            if(flag) {
                break;
            }
        }

        return flag;
    }

    /**
     * Applies the same immersive flags as onCreate's first block.
     */
    private void setViewFullScreen() {
        // 保持全屏沉浸状态，隐藏底部navigationbar
       if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    /**
     * Dialogs are not cancelable, so only a button press clears _isAlertDialogOn. The negative
     * button is added only when both its label and its listener are given.
     */
    private void showAlertDialog(String title, String info, String postive, String negative, DialogInterface.OnClickListener positive, DialogInterface.OnClickListener nagetive){
        if (_isAlertDialogOn == false) {
            _isAlertDialogOn = true;
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(title);
            builder.setMessage(info);
            builder.setPositiveButton(postive, positive);
            if (!TextUtils.isEmpty(negative) && nagetive != null) {
                builder.setNegativeButton(negative, nagetive);
            }
            builder.setCancelable(false);
            builder.show();
        }
    }

    private void showToAccreditAlert() {
        showToAccreditAlert(false);
    }

    /**
     * Builds one title/content pair of lines for each READ_PHONE_STATE entry. Both branches pass a
     * null negative listener, so the no label is never shown.
     */
    private void showToAccreditAlert(Boolean toShowSettingGuide) {
        checkPermission();

        Resources resource = this.getResources();
        String title = getString(resource.getIdentifier("permission_alert_title","string",this.getPackageName()));

        String msg = "";
        if (this.permissionsNeeded != null && this.permissionsNeeded.size() > 0) {
            for (int i = 0; i < this.permissionsNeeded.size(); i++){
                if (this.permissionsNeeded.get(i) == Manifest.permission.READ_PHONE_STATE) {
                    msg += getString(resource.getIdentifier("permission_alert_msg_title_phone", "string", this.getPackageName()));
                    msg += "\n";
                    msg += getString(resource.getIdentifier("permission_alert_msg_content_phone", "string", this.getPackageName()));
                    msg += "\n\n";
                }
            }
        }

        String yes = getString(resource.getIdentifier("permission_alert_yes_button","string",this.getPackageName()));
        String no = getString(resource.getIdentifier("permission_alert_no_button","string",this.getPackageName()));

        if (toShowSettingGuide == true) {
            showAlertDialog(title, msg, yes, no, toShowSettingGuiderClickListener, null);
        }else{
            showAlertDialog(title, msg, yes, no, yesButtonClickListener, null);
        }
    }

    private void showToSettingViewAlert() {
        Resources resource = this.getResources();
        String title = getString(resource.getIdentifier("setting_alert_title","string",this.getPackageName()));
        String msg = getString(resource.getIdentifier("setting_alert_msg","string",this.getPackageName()));
        String yes = getString(resource.getIdentifier("setting_alert_yes_button","string",this.getPackageName()));
        String no = getString(resource.getIdentifier("setting_alert_no_button","string",this.getPackageName()));

        showAlertDialog(title, msg, yes, no, toSettingViewClickListener, noButtonClickListener);
    }

    /**
     * When a rationale is due, asks the system again; otherwise shows the alert that leads toward
     * the settings screen, since a direct request would not prompt.
     */
    private void toGetPermission(String[] permissions, int code) {
        if(isNotToShowSettingAlert(permissions)) {
            ActivityCompat.requestPermissions(this,permissions, code);
        }else {
            showToAccreditAlert(true);
        }
    }

    /**
     * Opens this app's details page; the 50000 result is handled in onActivityResult.
     */
    private void toSystemSettingView() {
        Intent intent = new Intent();
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivityForResult(intent, 50000);
    }

    /**
     * An AlphaAnimation from 1.0 to 1.0 leaves the logo unchanged and serves as a two-second
     * timer. It also sets res and _packageName, which startGameActivity relies on.
     */
    protected void doSplashAnimation()
    {
        res= this.getResources();
        _packageName = this.getPackageName();
        int layout_id = res.getIdentifier("jellyblast_splash_activity", "layout", _packageName);
        setContentView(layout_id);

        //透明度动画
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0F, 1.0F);
        alphaAnimation.setRepeatMode(Animation.REVERSE);
        alphaAnimation.setDuration(animationTime);
        alphaAnimation.setFillAfter(true);

        //获取容器id,得到LogoImage，并执行透明度动画
        int parentId= res.getIdentifier("splash_logo","id", _packageName);

        ImageView splashLogoImage = (ImageView) findViewById(parentId);
        // Fallback layout shape: id_splash_layout must be a LinearLayout whose first child is a
        // RelativeLayout whose first child is the ImageView.
        if (splashLogoImage == null) {
            parentId= res.getIdentifier("id_splash_layout", "id", _packageName);
            View convertView = findViewById(parentId);
            RelativeLayout t = (RelativeLayout)((LinearLayout)convertView).getChildAt(0);
            splashLogoImage = (ImageView)t.getChildAt(0);
        }
        // setAnimation starts the animation when the view is next drawn; the listener fires
        // onAnimationEnd after the two seconds.
        splashLogoImage.setAnimation(alphaAnimation);
        alphaAnimation.setAnimationListener(this);
    }


    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        Log.d("JellyBaseSplashActivity", "onActivityResult:" + requestCode + ":" + resultCode);
        switch (requestCode) {
            case 50000:
                // Returning from settings: starts the game if the user granted the permission
                // there, otherwise goes through the request path again.
                if (checkPermission()) {
                    startGameActivity();
                } else {
                    toGetPermission(this.permissionsNeeded.toArray(new String[this.permissionsNeeded.size()]),1300);
                }
                break;
        }
    }

    /**
     * Runs when the splash timer ends; this is the single entry into the permission flow.
     */
    public void onAnimationEnd(Animation animation) {
        if (checkPermission()) {
            if ("com.mibetix.jelly.unicom".equals(_packageName)) {
                // The unicom package shows a bottom-aligned custom dialog on a transparent
                // background, and only its confirm button moves on to the game.
                int id=this.getResources().getIdentifier("custom_diaolog_layout", "layout", getPackageName());

                View custom = LayoutInflater.from(this)
                        .inflate(id, null);
                custom.setBackgroundColor(Color.parseColor("#00000000"));
                ViewGroup.LayoutParams layoutParams=new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                custom.setLayoutParams(layoutParams);

                int style_id=this.getResources().getIdentifier("dialog", "style", getPackageName());
                AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this,style_id));
                builder.setCancelable(false);
                final AlertDialog dialog = builder.create();

                Window window=dialog.getWindow();
                window.setGravity(Gravity.BOTTOM);

                int id2=this.getResources().getIdentifier("mystyle", "style", getPackageName());
                window.setWindowAnimations(id2);
                int id3=this.getResources().getIdentifier("transparent","color",getPackageName());
                window.setBackgroundDrawableResource(id3);

                Button button= (Button)custom.findViewById(getResources().getIdentifier("btn_confirm","id",getPackageName()));
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        startGameActivity();
                    }
                });

                dialog.setView(custom,0,0,0,0);
                dialog.show();
            } else {
                startGameActivity();
            }
        }else {
            // Skips the system request while one of this class's dialogs is open.
            if (_isAlertDialogOn == false) {
                ActivityCompat.requestPermissions(this, permissionsNeeded.toArray(new String[permissionsNeeded.size()]),1300);
            }
        }


    }

    public void onAnimationRepeat(Animation animation){

    };

    public void onAnimationStart(Animation animation) {};

    /**
     * Sets immersive mode and keep-screen-on before doSplashAnimation calls setContentView.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //保持全屏状态
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = this.getWindow();
            View decorView = window.getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(uiOptions);
        }
        //保存屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        //保持全屏状态
        setViewFullScreen();
        //显示Splash View
        doSplashAnimation();
    }

    protected void onDestroy(){
        super.onDestroy();

    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String permission[], int[] grantResult) {

        Map<String, Integer> perms = new HashMap<String, Integer>();
        for (int i = 0; i < permission.length; i++) perms.put(permission[i], grantResult[i]);

        switch (requestCode)
        {
            case 1300:
                // An interrupted request delivers empty arrays; that case is ignored and no dialog
                // is shown.
                if ( permission.length > 0) {
                    if (checkPermission()) {
                        startGameActivity();
                    }else {
                        // If a rationale is due, the plain alert re-requests on yes; otherwise the
                        // guided alert leads to the settings screen.
                        if (isNotToShowSettingAlert(permission)) {
                            showToAccreditAlert();
                        }else{
                            showToAccreditAlert(true);
                        }
                    }
                }
                break;
        }
    }

    /**
     * Copies this activity's launch extras onto the game intent so values such as notifyURL reach
     * AppActivity. It uses res and _packageName, so doSplashAnimation must have run first.
     */
    protected void startGameActivity() {
        Intent intent = new Intent(this, AppActivity.class);
        intent.putExtras(getIntent());
        startActivity(intent);
        this.overridePendingTransition(res.getIdentifier("alphain","anim", _packageName), res.getIdentifier("alphaout","anim", _packageName));
        finish();
    }
}

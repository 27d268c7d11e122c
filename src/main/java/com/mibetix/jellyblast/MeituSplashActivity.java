/*
 * Shows a full-screen logo for a fixed time, then opens AppSplashActivity with the same launch
 * extras and finishes. onCreate sets immersive full-screen and keep-screen-on flags before calling
 * doSplashAnimation. That method loads the layout by resource name and gives the logo a
 * constant-opacity animation whose end callback triggers the hand-off.
 */
package com.mibetix.jellyblast;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class MeituSplashActivity extends Activity implements AnimationListener {
	/**
	 * Splash duration in milliseconds; 3000 holds the logo for about three seconds.
	 */
	protected final long	animationTime	= 3000;
	protected String		_packageName;

	private void startJellyActivity() {
		Intent intent = new Intent();
		intent.setClass(this, AppSplashActivity.class);
		// Forwards the launching intent's extras so the next activity sees the same launch data.
		intent.putExtras(getIntent());
		startActivity(intent);
		// Finishing drops the splash from the back stack, so pressing Back later does not reopen
		// it.
		finish();
	}

	protected void doSplashAnimation() {
		Resources rc = getResources();
		_packageName = getPackageName();
		// Resource ids are resolved by name with getIdentifier at runtime instead of compiled R
		// constants.
		setContentView(rc.getIdentifier("meitu_splash_activity", "layout", _packageName));
		// Both alpha values are 1.0, so the logo never fades and the animation only times the
		// three-second wait. With a repeat count of zero, the REVERSE mode has no effect.
		AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 1.0f);
		alphaAnimation.setRepeatMode(Animation.REVERSE);
		alphaAnimation.setDuration(animationTime);
		alphaAnimation.setFillAfter(true);
		ImageView logoImageView = (ImageView) findViewById(rc.getIdentifier("meitu_splash_logo", "id", _packageName));
		if (logoImageView == null) {
			LayoutInflater layoutInflater = LayoutInflater.from(this);
			RelativeLayout layout = (RelativeLayout) layoutInflater.inflate(rc.getIdentifier("id_meitu_splash_layout", "id", _packageName), null);
			logoImageView = (ImageView) layout.getChildAt(0);
		}
		logoImageView.setAnimation(alphaAnimation);
		// The listener is set after setAnimation, which only schedules the animation to start on
		// the next draw. The end callback is therefore still delivered.
		alphaAnimation.setAnimationListener(this);
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		startJellyActivity();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
					| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
		}
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        doSplashAnimation();
	}
}

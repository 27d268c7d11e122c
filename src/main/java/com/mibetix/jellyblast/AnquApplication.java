/*
 * Installs CMGameSdk with this application once the base onCreate has run.
 */
package com.mibetix.jellyblast;

import android.app.Application;

import com.cmcm.game.sdk.CMGameSdk;

public class AnquApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        CMGameSdk.install(this);
    }
}

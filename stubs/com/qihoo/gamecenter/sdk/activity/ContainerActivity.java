// Stand-in for the Qihoo 360 game SDK (not rebuilt): the SDK's activity that its Intents name.
package com.qihoo.gamecenter.sdk.activity;

import android.app.Activity;

public class ContainerActivity extends Activity {
}

// Stand-in for the Cocos2d-x engine (org.cocos2dx.lib), which is not rebuilt: loads the game's native
// library named by the manifest and shows a plain full-screen view in place of the game's GL view.
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.FrameLayout;

public class Cocos2dxActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		onLoadNativeLibraries();
		Cocos2dxHelper.init(this);
		setContentView(new FrameLayout(this));
	}

	// The library is the one the manifest names in <meta-data android:name="android.app.lib_name">.
	protected void onLoadNativeLibraries() {
		try {
			ApplicationInfo info = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
			String libName = info.metaData.getString("android.app.lib_name");
			System.loadLibrary(libName);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

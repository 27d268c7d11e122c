// Stand-in for the Mobvista SDK (not rebuilt): hands out the SDK object.
package com.mobvista.msdk.out;

import com.mobvista.msdk.MobVistaSDK;

public class MobVistaSDKFactory {
	private static MobVistaSDK _sdk;

	public static synchronized MobVistaSDK getMobVistaSDK() {
		if (_sdk == null) {
			_sdk = new MobVistaSDK();
		}
		return _sdk;
	}
}

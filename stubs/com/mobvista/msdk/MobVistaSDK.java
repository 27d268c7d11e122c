// Stand-in for the Mobvista SDK (not rebuilt): its main class; Mobvista videos load only while StandIn.adsAvailable contains "MobVistaSDK".
package com.mobvista.msdk;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import standin.StandIn;

public class MobVistaSDK {
	public Map<String, String> getMVConfigurationMap(String appId, String appKey) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("appId", appId);
		map.put("appKey", appKey);
		return map;
	}

	public void init(Map<String, String> config, Context context) {
		StandIn.record("MobVistaSDK.init " + config);
	}
}

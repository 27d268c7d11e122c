// Stand-in for Tencent TDataMaster analytics (not rebuilt): keeps its context and records the calls.
package com.tencent.tdm;

import android.content.Context;

import standin.StandIn;

public class TDataMaster {
	private static final TDataMaster _instance = new TDataMaster();

	private Context _context;

	public static TDataMaster getInstance() {
		return _instance;
	}

	public void initialize(Context context) {
		_context = context;
		StandIn.record("TDataMaster.initialize " + context.getClass().getName());
	}

	public void onPause() {
		StandIn.record("TDataMaster.onPause");
	}

	public void onResume() {
		StandIn.record("TDataMaster.onResume");
	}
}

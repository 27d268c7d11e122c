// Stand-in for the Qihoo 360 push SDK (not rebuilt): init keeps its context and records itself.
package com.qihoo.psdk;

import android.content.Context;

import standin.StandIn;

public class QPushAgent {
	static Context context;

	public static void init(Context ctx) {
		context = ctx;
		StandIn.record("QPushAgent.init " + ctx);
	}
}

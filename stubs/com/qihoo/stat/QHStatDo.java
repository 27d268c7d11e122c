// Stand-in for the Qihoo 360 statistics SDK (not rebuilt): init keeps its context and records itself.
package com.qihoo.stat;

import android.content.Context;

import standin.StandIn;

public class QHStatDo {
	static Context context;

	public static void init(Context ctx) {
		context = ctx;
		StandIn.record("QHStatDo.init " + ctx);
	}
}

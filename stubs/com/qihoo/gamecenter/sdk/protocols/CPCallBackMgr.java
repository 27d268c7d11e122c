// Stand-in for the Qihoo 360 game SDK (not rebuilt): holder of the callback given to Matrix.init.
package com.qihoo.gamecenter.sdk.protocols;

import android.content.Context;

public class CPCallBackMgr {
	public interface MatrixCallBack {
		void execute(Context context, int resultCode, String message);
	}
}

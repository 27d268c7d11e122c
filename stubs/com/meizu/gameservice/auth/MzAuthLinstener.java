// Stand-in for the Meizu game-service account SDK (com.meizu.gameservice.auth, not rebuilt): the sign-in callback (Linstener sic).
package com.meizu.gameservice.auth;

import com.meizu.gameservice.auth.model.MzAccountInfo;

public interface MzAuthLinstener {
	void onAuthResult(int code, MzAccountInfo accountInfo, String errorMsg);
}

// Stand-in for Tencent YSDK (Yingyongbao, not rebuilt): the game's sign-in, user info and wake-up callbacks.
package com.tencent.ysdk.module.user;

public interface UserListener {
	void OnLoginNotify(UserLoginRet ret);

	void OnRelationNotify(UserRelationRet ret);

	void OnWakeupNotify(WakeupRet ret);
}

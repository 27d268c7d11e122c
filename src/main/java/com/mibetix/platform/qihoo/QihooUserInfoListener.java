package com.mibetix.platform.qihoo;

/**
 * Answer of QihooUserInfoTask, on the main thread. userInfo is null when the lookup failed.
 */
public interface QihooUserInfoListener {
	void onGotUserInfo(QihooUserInfo userInfo);
}

// Stand-in for Tencent MSDK (not rebuilt): the observer WGPlatform answers through.
package com.tencent.msdk.api;

import com.tencent.msdk.remote.api.RelationRet;

public interface WGPlatformObserver {
	void OnLoginNotify(LoginRet ret);

	void OnShareNotify(ShareRet ret);

	void OnWakeupNotify(WakeupRet ret);

	void OnRelationNotify(RelationRet ret);

	void OnLocationNotify(RelationRet ret);

	void OnLocationGotNotify(LocationRet ret);

	void OnFeedbackNotify(int type, String content);

	String OnCrashExtMessageNotify();

	byte[] OnCrashExtDataNotify();

	void OnAddWXCardNotify(CardRet ret);
}

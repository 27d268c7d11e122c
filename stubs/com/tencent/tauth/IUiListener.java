// Stand-in for the QQ Connect (Open SDK) of Tencent (not rebuilt): how a share ends.
package com.tencent.tauth;

public interface IUiListener {
	void onComplete(Object response);

	void onError(UiError error);

	void onCancel();
}

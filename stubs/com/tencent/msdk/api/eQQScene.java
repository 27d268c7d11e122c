// Stand-in for Tencent MSDK (not rebuilt): QQ share scenes.
package com.tencent.msdk.api;

public enum eQQScene {
	QQScene_QZone, QQScene_Session
}

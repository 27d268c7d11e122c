// Stand-in for Tencent MSDK (not rebuilt): a WeChat card result (only a callback parameter type here).
package com.tencent.msdk.api;

public class CardRet {
}

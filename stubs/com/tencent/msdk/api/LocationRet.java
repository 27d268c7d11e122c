// Stand-in for Tencent MSDK (not rebuilt): a location result (only a callback parameter type here).
package com.tencent.msdk.api;

public class LocationRet {
}

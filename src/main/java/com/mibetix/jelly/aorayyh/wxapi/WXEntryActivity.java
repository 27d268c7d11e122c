/*
 * Adds nothing to WXEntryBaseActivity; it only gives this package its wxapi entry class.
 */
package com.mibetix.jelly.aorayyh.wxapi;

import com.mibetix.platform.weixin.WXEntryBaseActivity;

public class WXEntryActivity extends WXEntryBaseActivity {
}

/*
 * Declares this package's wxapi entry class, inheriting everything from WXEntryBaseActivity.
 */
package com.mibetix.jelly.jinli.wxapi;

import com.mibetix.platform.weixin.WXEntryBaseActivity;

public class WXEntryActivity extends WXEntryBaseActivity {}

/*
 * An empty subclass of WXEntryBaseActivity serving as this package's entry class.
 */
package com.mibetix.jelly.wdj.wxapi;

import com.mibetix.platform.weixin.WXEntryBaseActivity;

public class WXEntryActivity extends WXEntryBaseActivity {}

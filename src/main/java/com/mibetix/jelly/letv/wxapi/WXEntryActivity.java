/*
 * An empty subclass that takes all its behavior from WXEntryBaseActivity.
 */
package com.mibetix.jelly.letv.wxapi;

import com.mibetix.platform.weixin.WXEntryBaseActivity;

public class WXEntryActivity extends WXEntryBaseActivity {}

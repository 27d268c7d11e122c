/*
 * Adds no members; WXEntryBaseActivity supplies all of this activity's behavior.
 */
package com.mibetix.jelly.qihoo.wxapi;

import com.mibetix.platform.weixin.WXEntryBaseActivity;

public class WXEntryActivity extends WXEntryBaseActivity {}

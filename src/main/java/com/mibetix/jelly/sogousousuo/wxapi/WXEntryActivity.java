/*
 * Inherits all behavior from WXEntryBaseActivity and declares nothing of its own.
 */
package com.mibetix.jelly.sogousousuo.wxapi;

import com.mibetix.platform.weixin.WXEntryBaseActivity;

public class WXEntryActivity extends WXEntryBaseActivity{

}

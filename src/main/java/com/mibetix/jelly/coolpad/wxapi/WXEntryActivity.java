/*
 * An empty subclass; all behavior is inherited from WXEntryBaseActivity.
 */
package com.mibetix.jelly.coolpad.wxapi;

import com.mibetix.platform.weixin.WXEntryBaseActivity;

public class WXEntryActivity extends WXEntryBaseActivity{

}

/*
 * Adds nothing of its own; all of its behavior comes from WXEntryBaseActivity.
 */
package com.mibetix.jelly.zte.wxapi;

import com.mibetix.platform.weixin.WXEntryBaseActivity;

public class WXEntryActivity extends WXEntryBaseActivity {

}

/*
 * An empty subclass; every behavior comes from the inherited WXEntryBaseActivity.
 */
package com.mibetix.jelly.samsung.wxapi;

import com.mibetix.platform.weixin.WXEntryBaseActivity;

public class WXEntryActivity extends WXEntryBaseActivity{

}

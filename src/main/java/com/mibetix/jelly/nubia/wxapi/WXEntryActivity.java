/*
 * Provides this package's wxapi entry activity purely by extending WXEntryBaseActivity.
 */
package com.mibetix.jelly.nubia.wxapi;

import com.mibetix.platform.weixin.WXEntryBaseActivity;

public class WXEntryActivity extends WXEntryBaseActivity{

}

/*
 * Gives this package a wxapi entry activity by extending WXEntryBaseActivity unchanged.
 */
package com.mibetix.jelly.sh2345.wxapi;

import com.mibetix.platform.weixin.WXEntryBaseActivity;

public class WXEntryActivity extends WXEntryBaseActivity{

}

/*
 * Empty subclass of the Umeng WXCallbackActivity, so every behavior is inherited.
 */
package com.drarono.qaforadviser.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity{

}

/*
 * Inherits all of its WeChat callback handling from the Umeng callback activity and adds nothing
 * of its own.
 */
package com.valvavik.rucai.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {

}

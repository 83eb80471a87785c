/*
 * Empty activity whose WeChat callback handling is inherited from WXCallbackActivity.
 */
package com.cydavel.nature.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}

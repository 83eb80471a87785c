// Stand-in for Umeng U-Share 6.x com.umeng.socialize.weixin.view.WXCallbackActivity (outside share/sign-in
// service, not served). WeChat is never reached here, so a callback has nothing to hand on: it just closes.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}

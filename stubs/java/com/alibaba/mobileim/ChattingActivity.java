// Stand-in for the chat screen of Alibaba Baichuan IM (opened by YWIMKit.getChattingActivityIntent; outside IM
// service, not served). Shows whom the chat is with; no messages can be sent or received.
package com.alibaba.mobileim;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class ChattingActivity extends Activity {

    public static final String EXTRA_USER_ID = "extra_user_id";
    public static final String EXTRA_TARGET_ID = "extra_target_id";
    public static final String EXTRA_APP_KEY = "extra_app_key";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView tv_title = new TextView(this);
        tv_title.setText("聊天: " + getIntent().getStringExtra(EXTRA_TARGET_ID));
        setContentView(tv_title);
    }
}

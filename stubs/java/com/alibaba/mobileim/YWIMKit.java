// Stand-in for Alibaba Baichuan IM com.alibaba.mobileim.YWIMKit (outside IM service, not served).
package com.alibaba.mobileim;

import android.content.Intent;

public class YWIMKit {

    private final String userId;
    private final YWLoginService loginService;
    private boolean enableNotification;

    YWIMKit(String userId, String appKey) {
        this.userId = userId;
        this.loginService = new YWLoginService(userId);
    }

    public void setEnableNotification(boolean enable) {
        enableNotification = enable;
    }

    public YWLoginService getLoginService() {
        return loginService;
    }

    // Opens the stand-in chat screen with the given contact
    public Intent getChattingActivityIntent(String targetId, String appKey) {
        Intent intent = new Intent(YWAPI.getApplication(), ChattingActivity.class);
        intent.putExtra(ChattingActivity.EXTRA_USER_ID, userId);
        intent.putExtra(ChattingActivity.EXTRA_TARGET_ID, targetId);
        intent.putExtra(ChattingActivity.EXTRA_APP_KEY, appKey);
        return intent;
    }
}

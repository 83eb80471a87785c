/*
 * Supplies account credentials and third-party profile fields (tokens, openid, unionid, nickname,
 * avatar URL), shows outcomes by toast, saves entered or token info, and moves on through
 * intoIntent.
 */
package com.cydavel.nature.modules.iv;

/**
 * Login screen.
 */
public interface LoginView {
    String getUserName();

    String getPassword();

    void intoIntent();

    void showToast(int resId);

    void showLostToast();

    Boolean isChecked();

    void saveEditTextInfo();

    void saveNormalInfo();

    void saveWXToken();

    String getAccess_token();

    String getRefresh_token();

    String getOpenid();

    String getUnionid();

    String getNickname();

    String getHeadimgurl();
}

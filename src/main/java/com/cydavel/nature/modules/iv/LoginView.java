package com.cydavel.nature.modules.iv;

/**
 * Login screen; the set* methods, such as setOpenid, return Strings to the caller.
 */
public interface LoginView {
    String getUser_2();

    String getPassword();

    void intoIntent();

    void showToast(int resId);

    void showLostToast();

    Boolean isChecked();

    void saveEditTextInfo();

    void saveNormalInfo();

    void saveWXToken();

    String setAccess_token();

    String setRefresh_token();

    String setOpenid();

    String setUnionid();

    String setNickname();

    String setHeadimgurl();
}

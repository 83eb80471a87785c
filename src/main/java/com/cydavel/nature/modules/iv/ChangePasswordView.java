package com.cydavel.nature.modules.iv;

/**
 * Password screen; the set* methods return the entered passwords as Strings.
 */
public interface ChangePasswordView {
    String setOld_password();

    String setNew_password();

    String setOk_password();

    void showSucessToast();
    void showFailureToast();
}

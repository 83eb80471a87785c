/*
 * Supplies the old, new and confirmation passwords and shows the change result.
 */
package com.cydavel.nature.modules.iv;

public interface ChangePasswordView {
    String getOld_password();

    String getNew_password();

    String getOk_password();

    void showSucessToast();
    void showFailureToast();
}

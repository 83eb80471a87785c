/*
 * Settings contract for clearing user info and switching to the login screen.
 */
package com.cydavel.nature.modules.iv;

public interface SetView {
    void ClearUserInfo();
    void changeToLogIn();
}

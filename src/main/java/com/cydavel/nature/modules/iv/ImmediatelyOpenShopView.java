/*
 * Open-shop form contract: supplies shop name and description, shows the logo and result messages.
 */
package com.cydavel.nature.modules.iv;

public interface ImmediatelyOpenShopView {
    void showSuccessToast();
    void showFailureToast(String message);
    String getShopName();
    void showLogo(String url);
    String getShopDes();
}

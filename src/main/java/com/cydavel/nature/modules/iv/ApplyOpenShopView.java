package com.cydavel.nature.modules.iv;

/**
 * Open-shop application screen; getIdNO and getrRealName return values to the caller.
 */
public interface ApplyOpenShopView {
    void setShopName(String url);
    void setShopLogo(String logo);
    void showFailureToast();
    void showSuccessToast();
    String getIdNO();
    String getrRealName();
}

/*
 * Contract for a shop-opening application screen: fills shop name and logo, reports results,
 * supplies identity fields.
 */
package com.cydavel.nature.modules.iv;

public interface ApplyOpenShopView {
    void setShopName(String shopName);
    void setShopLogo(String logo);
    void showFailureToast();
    void showSuccessToast();
    String getIdNO();
    String getrRealName();
}

/*
 * Shop-settings screen contract: fills image, name, announcement, bank card and ID card, and
 * either sets or changes the operating-state flag.
 */
package com.cydavel.nature.modules.iv;

public interface SetShopView {

    void setShopImage(String imgUrl);
    void setShopName(String name);
    void setAnnouncement(String Announcement);
    void changeOperatingState(boolean isOperating);
    void setOperatingState(boolean isOperating);
    void setBankCard(String bankCard);
    void setIdCard(String idCard);
}

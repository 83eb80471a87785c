package com.cydavel.nature.modules.iv;

/**
 * Carousel editing screen; getPath and getShopId supply the picture and the shop.
 */
public interface EditScrollView {
    String getPath();
    String getShopId();
    void showView();

}

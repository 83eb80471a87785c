package com.cydavel.nature.modules.iv;

/**
 * setPath and setShopId return Strings, so they supply values instead of receiving them.
 */
public interface EditScrollView {
    String setPath();
    String setShopId();
    void showView();

}

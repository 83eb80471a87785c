/*
 * Declares the callbacks a caller uses to drive an add-goods screen: show or dismiss a dialog,
 * report success or failure, fill the form fields, and read screen state through isFreight and
 * getGoodsId.
 */
package com.cydavel.nature.modules.iv;

import java.util.List;

/**
 * Add-goods screen; getGoodsId gives the goods being resubmitted.
 */
public interface AddGoodsView {

    void showDialog();
    void dismissDialog();
    void showFailureToast();
    void showSuccessToast();
    void showView();
    boolean isFreight();
    String getGoodsId();
    void setShopName(String name);
    void setPrice(String price);
    void setShopNumber(String number);
    void setShopFreight(String freight);
    void setDes(String des);
    void getImgs(List<String> list);
    void getImgs2(List<String> list);

}

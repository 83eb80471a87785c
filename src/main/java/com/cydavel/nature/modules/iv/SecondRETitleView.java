/*
 * Tag-based shop list screen: getTagId supplies the tag, setAdapeter fills the list, and the view
 * can show errors, a failure toast or move to other screens.
 */
package com.cydavel.nature.modules.iv;

import com.cydavel.nature.modle.item.ShopListData;

import java.util.List;

/**
 * showDialog and deleDialog form a show/remove pair.
 */
public interface SecondRETitleView {
    void setAdapeter(List<ShopListData> datas);
    void showErrorView();
    String getTagId();
    void goOpenShop();
    void goOtherActivity();
    void showFailureToast();
    void showDialog();
    void deleDialog();
}

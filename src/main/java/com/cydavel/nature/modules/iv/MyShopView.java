package com.cydavel.nature.modules.iv;

import com.cydavel.nature.modle.item.listMSGood;

import java.util.List;

/**
 * Shop management screen; getDowList and getUpList hand lists to the caller, and each list has its
 * own clear method.
 */
public interface MyShopView {
    List<String> getDowList();
    void clearDowList();
    void clearUpList();
    void ToastSuccess();
    void ToastDefault();
    void ToastUpSuccess();
    void ToastUoDefault();
    List<String> getUpList();
    /**
     * @param datas 在售宝贝
     */
    void showGridView(List<listMSGood> datas);

    /**
     * @param datas 下架宝贝
     */
    void showGridShelvesView(List<listMSGood> datas);

    /**
     * @param datas 出售宝贝
     */
    void showGridOutView(List<listMSGood> datas);

    /**
     * @param error 错误原因
     */
    void showToast(String error);

    /**
     * @param shopName 设置店铺名字
     */
    void showShopName(String shopName);

    /**
     * @param url 设置店铺背景
     */
    void showShopImage(String url);

    /**
     * @param intro 设置店铺简介
     */
    void showShopIntro(String intro);
    /**
     * 设置TextView 全选
     */
    void setBackTV(String text);
    /**
     * 设置全选背景
     * **/
    void setBackImg(int resId);
    /**
     * Returns an int to the caller rather than taking one.
     */
    int getCurrentTab();
    void setViewBack(boolean b);
}

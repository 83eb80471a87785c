/*
 * Contract for a certification screen: getters supply name, ID card number, the getZhengmianPath,
 * getFanmianPath and getHeadPath image paths and the shop name, while callers toggle a progress
 * indicator, set descriptions, refresh views, flag missing info and show opinion text.
 */
package com.cydavel.nature.modules.iv;

public interface CertificationView {
    void showFailureToast();
    void showSuccessToast();
    void showSvProgressHUD();
    void dismissSvProgressHUD();
    String getName();
    String getIdCard();
    String getZhengmianPath();
    String getFanmianPath();
    String getHeadPath();
    void setAuthFilesDes(String des1,String des2);
    String getShopName();
    void setAllView();
    void updateView();
    void unRealAuthInfo();
    void unUnionCardInfo();
    void unShopInfo();
    void showShortToast(String message);
    void showOpinion();
    void setOpinion(String opinion);
}

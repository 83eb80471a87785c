/*
 * Seller profile screen contract: getId names the seller, setters fill name, attention and fans
 * counts as strings, introduction, pictures, a video and six image slots, showGridView lists
 * goods, openIm receives an account id, password and target id, and four toasts report success or
 * failure of the off and up operations.
 */
package com.cydavel.nature.modules.iv;

import com.cydavel.nature.modle.item.showGood;

import java.util.List;

public interface SellersCenterView {
    void setUserName(String userName);

    void setAttention(String attention);

    void setFans(String fans);

    void setUserPic(String url);

    void setIntroduction(String introduction);

    void setWhoShop(String url);

    void setWhoVido(String url);

    void setImg1(String url);

    void setImg2(String url);

    void setImg3(String url);

    void setImg4(String url);

    void setImg5(String url);

    void setImg6(String url);

    void setVisibility(boolean b);

    void getShopInfo(boolean b);

    String getId();

    void openIm(String accountId, String password, String targetId);

    void getAdvertisement(String ad);

    void showGridView(List<showGood> datas);
    void setIsGuanZhu(boolean bol);
    void showOffFailureToast();
    void showOffSuccessToast();
    void showUpFailureToast();
    void showUpSuccessToast();
}

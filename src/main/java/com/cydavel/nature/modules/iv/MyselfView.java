/*
 * Contract a caller uses to fill a profile screen: it reads stored tokens through getNorToken and
 * getWXToken, then pushes profile fields, counts, head, background and shop images, announcement,
 * advertisement, three recommendation images and three show entries onto the view, and asks it to
 * persist everything through saveAllInfo.
 */
package com.cydavel.nature.modules.iv;

/**
 * Profile screen.
 */
public interface MyselfView {

    void showToast();

    String getNorToken();

    String getWXToken();

    void setSex(int sex);

    void setViewShow(boolean isShow);

    void setVipLevel(int viplevel);

    void setUserName(String name);

    void setIntroduction(String introduction);

    void setShopName(String shopName);

    void setAttentionAndFans(int attention, int fans);

    void setForwardAndBrowse(int forward, int browse);

    void setHeadimage(String url);

    void setBgImage(String url);

    void setShopPhoto(String url);

    void setMyNum(String num1, int num2, int num3, int num4);

    void saveAllInfo();

    void setAnnouncement(String announcement);

    void setAdvertisement(String Advertisment);

    void setRecommedImageView(String img1, String img2, String img3);

    void setShow1(String photo, String title);

    void setShow2(String photo, String title);

    void setShow3(String photo, String title);

}

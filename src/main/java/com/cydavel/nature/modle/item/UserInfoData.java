/*
 * A user's profile as read-only fields: identity strings such as account, id, name, nickName,
 * mobile, icon, bgImage and signature, plus int counters for fans, follow, favorite, brandFollow,
 * transmit, views, orderNum and addressNum.
 */
package com.cydavel.nature.modle.item;

public class UserInfoData {
    private String account;
    /**
     * The int counters, level and sex read 0 when not filled, so 0 can mean either absent or a
     * real zero.
     */
    private int addressNum;
    private String bgImage;
    private int brandFollow;
    private int fans;
    private int favorite;
    private int follow;
    /**
     * hasOpenShop is read through isHasOpenShop and is false when not filled.
     */
    private boolean hasOpenShop;
    private String icon;
    private String id;
    private int level;
    private String mobile;
    /**
     * money is a String, unlike the int counters, so parse it before doing arithmetic.
     */
    private String money;
    private String name;
    private String nickName;
    private int orderNum;
    private int sex;
    private String signature;
    private int transmit;
    private int views;

    public String getAccount() {
        return account;
    }

    public int getAddressNum() {
        return addressNum;
    }

    public String getBgImage() {
        return bgImage;
    }

    public int getBrandFollow() {
        return brandFollow;
    }

    public int getFans() {
        return fans;
    }

    public int getFavorite() {
        return favorite;
    }

    public int getFollow() {
        return follow;
    }

    public boolean isHasOpenShop() {
        return hasOpenShop;
    }

    public String getIcon() {
        return icon;
    }

    public String getId() {
        return id;
    }

    public int getLevel() {
        return level;
    }

    public String getMobile() {
        return mobile;
    }

    public String getMoney() {
        return money;
    }

    public String getName() {
        return name;
    }

    public String getNickName() {
        return nickName;
    }

    public int getOrderNum() {
        return orderNum;
    }

    public int getSex() {
        return sex;
    }

    public String getSignature() {
        return signature;
    }

    public int getTransmit() {
        return transmit;
    }

    public int getViews() {
        return views;
    }
}

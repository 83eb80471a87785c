/*
 * Holds one shop's fields directly, with no data wrapper or status block: id, name, logo,
 * description, opinion, an openState flag and an int status.
 */
package com.cydavel.nature.modle;

public class ShopInfo {
    private String des;
    private boolean openState;
    private String opinion;
    private String shopId;
    private String shopLogo;
    private String shopName;
    /**
     * status reads as 0 when unset, and the class gives its values no meaning.
     */
    private int status;

    public String getDes() {
        return des;
    }

    public boolean isOpenState() {
        return openState;
    }

    public String getOpinion() {
        return opinion;
    }

    public String getShopId() {
        return shopId;
    }

    public String getShopLogo() {
        return shopLogo;
    }

    public String getShopName() {
        return shopName;
    }

    public int getStatus() {
        return status;
    }
}

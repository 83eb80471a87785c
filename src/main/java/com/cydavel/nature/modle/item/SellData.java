/*
 * Groups a seller's account details: shop info, union card info, real-name auth info and an Alipay
 * card record. Each part is set and read as a whole through its own accessor pair.
 */
package com.cydavel.nature.modle.item;

import com.cydavel.nature.modle.ShopInfo;

public class SellData {
    private ShopInfo shopInfo;
    private UnionCardInfo unionCardInfo;
    private RealAuthInfo realAuthInfo;
    private DataMSAlipayCard dataMSAlipayCard;

    public DataMSAlipayCard getDataMSAlipayCard() {
        return dataMSAlipayCard;
    }

    public void setDataMSAlipayCard(DataMSAlipayCard dataMSAlipayCard) {
        this.dataMSAlipayCard = dataMSAlipayCard;
    }

    public RealAuthInfo getRealAuthInfo() {
        return realAuthInfo;
    }

    public void setRealAuthInfo(RealAuthInfo realAuthInfo) {
        this.realAuthInfo = realAuthInfo;
    }

    public ShopInfo getShopInfo() {
        return shopInfo;
    }

    public void setShopInfo(ShopInfo shopInfo) {
        this.shopInfo = shopInfo;
    }

    public UnionCardInfo getUnionCardInfo() {
        return unionCardInfo;
    }

    public void setUnionCardInfo(UnionCardInfo unionCardInfo) {
        this.unionCardInfo = unionCardInfo;
    }

    /**
     * Non-static inner class, so creating one needs an enclosing SellData instance. It holds one
     * card's id, type and account, and whether it is the default card.
     */
    public class DataMSAlipayCard{
        private String id;
        private String cardType;
        private String account;
        /**
         * False until set to true, so a newly created card record is not the default.
         */
        private boolean defaultCard;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCardType() {
            return cardType;
        }

        public void setCardType(String cardType) {
            this.cardType = cardType;
        }

        public String getAccount() {
            return account;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        public boolean isDefaultCard() {
            return defaultCard;
        }

        public void setDefaultCard(boolean defaultCard) {
            this.defaultCard = defaultCard;
        }
    }
}

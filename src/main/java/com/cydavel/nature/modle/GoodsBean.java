/*
 * Models a list of goods entries, each with ids for cart, goods, product and shop, a logo, a
 * title, a price, two counts and two flags. Unlike most classes here, every level has setters, so
 * the tree can be built or edited in code as well as read. The data and goodsList setters store
 * the given reference directly, so later changes to a passed list show through.
 */
package com.cydavel.nature.modle;

import java.util.ArrayList;

public class GoodsBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        /**
         * Declared as ArrayList rather than List, so any value assigned must be an ArrayList; it
         * stays null until setGoodsList is called.
         */
        private ArrayList<GoodsItem> goodsList;

        public ArrayList<GoodsItem> getGoodsList() {
            return goodsList;
        }

        public void setGoodsList(ArrayList<GoodsItem> goodsList) {
            this.goodsList = goodsList;
        }

        public static class GoodsItem {
            private String cartId;
            /**
             * check starts false and changes only through setCheck; nothing here ties it to the
             * counts or prices.
             */
            private boolean check;
            /**
             * goodsCount and userGoodsCount are separate ints with no relation enforced here;
             * neither setter rejects zero or negative values.
             */
            private int goodsCount;
            private String goodsId;
            private String goodsLogo;
            /**
             * A float keeps only about seven significant digits, so large prices or sums can't be
             * held exactly; for example, 16777217 stored as a float becomes 16777216.
             */
            private float goodsPrice;
            private String goodsTitle;
            private boolean memberSeller;
            private String productId;
            private String shopId;
            private int userGoodsCount;

            public String getCartId() {
                return cartId;
            }

            public void setCartId(String cartId) {
                this.cartId = cartId;
            }

            public boolean isCheck() {
                return check;
            }

            public void setCheck(boolean check) {
                this.check = check;
            }

            public int getGoodsCount() {
                return goodsCount;
            }

            public void setGoodsCount(int goodsCount) {
                this.goodsCount = goodsCount;
            }

            public String getGoodsId() {
                return goodsId;
            }

            public void setGoodsId(String goodsId) {
                this.goodsId = goodsId;
            }

            public String getGoodsLogo() {
                return goodsLogo;
            }

            public void setGoodsLogo(String goodsLogo) {
                this.goodsLogo = goodsLogo;
            }

            public float getGoodsPrice() {
                return goodsPrice;
            }

            public void setGoodsPrice(float goodsPrice) {
                this.goodsPrice = goodsPrice;
            }

            public String getGoodsTitle() {
                return goodsTitle;
            }

            public void setGoodsTitle(String goodsTitle) {
                this.goodsTitle = goodsTitle;
            }

            public boolean isMemberSeller() {
                return memberSeller;
            }

            public void setMemberSeller(boolean memberSeller) {
                this.memberSeller = memberSeller;
            }

            public String getProductId() {
                return productId;
            }

            public void setProductId(String productId) {
                this.productId = productId;
            }

            public String getShopId() {
                return shopId;
            }

            public void setShopId(String shopId) {
                this.shopId = shopId;
            }

            public int getUserGoodsCount() {
                return userGoodsCount;
            }

            public void setUserGoodsCount(int userGoodsCount) {
                this.userGoodsCount = userGoodsCount;
            }
        }
    }
}

/*
 * Holds one goods record under data, together with a DefultOther.OtherBean status block that
 * carries an int code and a message. The record has name, ids, price and promotion price as
 * strings, gallery and guarantee string lists, an introduction, two int status fields and a list
 * of spec groups. Each spec group pairs one specification value with a list of options, and each
 * option carries an id, a value and a selected flag.
 */
package com.cydavel.nature.modle;

import java.util.List;

public class GoodsDetailsBean {
    private DataBean data;
    private DefultOther.OtherBean other;

    public DataBean getData() {
        return data;
    }

    public DefultOther.OtherBean getOther() {
        return other;
    }

    public static class DataBean {
        /**
         * This class attaches no meaning to these ints; it only stores them, and each reads as 0
         * when never set.
         */
        private int dianZanStatus;
        private List<String> goodsGalleryURL;
        private String goodsId;
        private String goodsName;
        private List<String> guaranteeList;
        private String introduction;
        private List<LstSpecBean> lstSpec;
        private int myFavoriteShopGoodsStatus;
        /**
         * price and promotionPrice are separate strings; nothing here compares them or picks one,
         * so callers decide which to show.
         */
        private String price;
        private String productId;
        private String promotionPrice;
        private String shopId;

        public int getDianZanStatus() {
            return dianZanStatus;
        }

        public List<String> getGoodsGalleryURL() {
            return goodsGalleryURL;
        }

        public String getGoodsId() {
            return goodsId;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public List<String> getGuaranteeList() {
            return guaranteeList;
        }

        public String getIntroduction() {
            return introduction;
        }

        public List<LstSpecBean> getLstSpec() {
            return lstSpec;
        }

        public int getMyFavoriteShopGoodsStatus() {
            return myFavoriteShopGoodsStatus;
        }

        public String getPrice() {
            return price;
        }

        public String getProductId() {
            return productId;
        }

        public String getPromotionPrice() {
            return promotionPrice;
        }

        public String getShopId() {
            return shopId;
        }

        public static class LstSpecBean {
            private SpecificationBean specification;
            private List<SpecListBean> specList;

            public SpecificationBean getSpecification() {
                return specification;
            }

            public List<SpecListBean> getSpecList() {
                return specList;
            }

            public static class SpecificationBean {
                private String value;

                public String getValue() {
                    return value;
                }
            }

            public static class SpecListBean {
                private String id;
                /**
                 * selected is read-only here, and nothing in these classes limits a group to one
                 * selected option, so any such rule lies with the caller.
                 */
                private boolean selected;
                private String value;

                public String getId() {
                    return id;
                }

                public boolean isSelected() {
                    return selected;
                }

                public String getValue() {
                    return value;
                }
            }
        }
    }
}

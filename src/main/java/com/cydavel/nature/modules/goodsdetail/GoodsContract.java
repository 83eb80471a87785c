/*
 * Pairs a goods-detail Presenter, which takes favorite, like and lookup actions by goods id, with
 * a View that receives results: collection state, the isSuYuan flag, like success and like and
 * comment counts.
 */
package com.cydavel.nature.modules.goodsdetail;

import android.content.Context;

public interface GoodsContract {

    interface Presenter {
        void onClickFavoriteGoods(String goodsId, String type, boolean isCollection);
        void isSuYuan(String goodId);
        void getGoodsStatis(String goodId);
        void onClickGoodsDianzan(String id);
    }

    interface View {
        Context getContext();


        void isSuYuan(boolean isSuYuan);

        void updateCollection(boolean isCollection);

        void dianZanSuccess();
        void setZanAndCmCount(String count, String pinglun);
    }
}

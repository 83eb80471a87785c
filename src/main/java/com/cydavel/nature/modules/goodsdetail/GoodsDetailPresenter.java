/*
 * Sends goods-detail actions to the server and reports the results back to the view. Each method
 * builds form parameters, posts them through one AsyncHttpClient taken from the view's context,
 * and parses the reply with Gson. A reply whose "other" part carries code 200 counts as success,
 * and the view is then told the new favorite state, the like, the counts or the trace result.
 * Otherwise the server message is shown as a toast, except in the trace check, which reports
 * false. Network failures are ignored in all four handlers.
 */
package com.cydavel.nature.modules.goodsdetail;

import com.cydavel.nature.constants.ServerAPI;
import com.cydavel.nature.modle.BGBean;
import com.cydavel.nature.modle.GoodsStatistic;
import com.cydavel.nature.modle.OriginrelGoodsCheckBean;
import com.valremex.utils.HttpClientUtils;
import com.valremex.utils.ToastUtils;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

public class GoodsDetailPresenter implements GoodsContract.Presenter {

    private GoodsContract.View contractView;
    private AsyncHttpClient httpClient;

    public GoodsDetailPresenter(GoodsContract.View view) {
        this.contractView = view;
        // The client is fetched once, when the presenter is built, and every request reuses it, so
        // the view must already have a context at that point.
        httpClient = HttpClientUtils.getClient(contractView.getContext());
    }

    @Override
    public void onClickFavoriteGoods(String shopId, String goodsId, final boolean select) {
        RequestParams params = new RequestParams();
        params.put("shopId", shopId);
        params.put("goodsId", goodsId);
        // select is the favorite state being requested; the view only switches to it after the
        // server confirms.
        params.put("bSelect", select);
        httpClient.post(ServerAPI.updateFavoriteGoods, params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                BGBean bean = new Gson().fromJson(responseString, BGBean.class);
                // Only the string "200" counts as success; any other code leaves the shown
                // favorite state as it was.
                if (bean.getOther().getCode().equals("200")) {
                    contractView.updateCollection(select);
                } else {
                    ToastUtils.showToast(contractView.getContext(), bean.getOther().getMessage());
                    return;
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            }
        });
    }

    @Override
    public void onClickGoodsDianzan(final String goodsId) {
        RequestParams params = new RequestParams();
        params.put("id", goodsId);
        httpClient.post(ServerAPI.goodsLike, params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                BGBean bean = new Gson().fromJson(responseString, BGBean.class);
                if (bean.getOther().getCode().equals("200")) {
                    // After a like, the statistics are fetched again so the shown counts come from
                    // the server. That call is asynchronous, so dianZanSuccess runs before the new
                    // counts arrive.
                    getGoodsStatis(goodsId);
                    contractView.dianZanSuccess();
                } else {
                    ToastUtils.showToast(contractView.getContext(), bean.getOther().getMessage());
                    return;
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            }
        });

    }

    @Override
    public void getGoodsStatis(String goodsId) {
        RequestParams params = new RequestParams();
        params.put("id", goodsId);
        params.put("type", 1);
        httpClient.post(ServerAPI.goodsStatistic, params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                GoodsStatistic goodsStatistic = new Gson().fromJson(responseString, GoodsStatistic.class);
                if (goodsStatistic.getOther().getCode().equals("200")) {
                    // The view takes the like count first and the comment count second.
                    contractView.setZanAndCmCount(goodsStatistic.getData().getDzCount(), goodsStatistic.getData().getCmCount());
                } else {
                    ToastUtils.showToast(contractView.getContext(), goodsStatistic.getOther().getMessage());
                    return;
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            }
        });
    }

    @Override
    public void isSuYuan(String goodsId) {
        RequestParams params = new RequestParams();
        params.put("id", goodsId);
        httpClient.post(ServerAPI.originRelGoodsCheck, params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                OriginrelGoodsCheckBean originrelGoodsCheckBean = new Gson().fromJson(responseString, OriginrelGoodsCheckBean.class);
                // Unlike the other handlers, the code is compared as a number here, and any other
                // code reports false instead of showing a message.
                if (originrelGoodsCheckBean.getOther().getCode() == 200) {
                    contractView.isSuYuan(true);
                } else {
                    contractView.isSuYuan(false);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            }
        });
    }
}

/*
 * Sends a request to addMSRealAuth.do from the shop name screen. submitRealAuth posts an empty
 * parameter set through the HttpClientUtils client built from the ContextHolder context. The reply
 * is not stored, shown or posted as an event, so the caller gets no result back.
 */
package com.cydavel.nature.presenter;

import android.content.Context;

import com.cydavel.nature.constants.ServerAPI;
import com.cydavel.nature.modules.iv.ChangeShopNameView;
import com.cydavel.nature.base.ContextHolder;
import com.valremex.utils.HttpClientUtils;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

/**
 * Description：<p>Presenter for ChangeShopNameView.</p>
 */
public class ChangeShopNamePresenter extends ContextHolder {

    private ChangeShopNameView view;

    public ChangeShopNamePresenter(ChangeShopNameView view, Context context) {
        this.view = view;
        getContext();
    }



    public void submitRealAuth() {
        String url = ServerAPI.baseUrl + "/gc_community/client/msShopApply/addMSRealAuth.do";
        RequestParams params = new RequestParams();

        // The client comes from HttpClientUtils with whatever context ContextHolder holds when the
        // call is made.
        AsyncHttpClient client = HttpClientUtils.getClient(getContext());
        client.post(url, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int i, Header[] headers, String responseString, Throwable throwable) {
            }

            @Override
            public void onSuccess(int i, Header[] headers, String responseString) {

                try {
                    Gson gson = new Gson();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }


}

/*
 * Sends a request to addMSRealAuth.do from the shop introduction screen. submitRealAuth posts an
 * empty parameter set through the HttpClientUtils client built from the ContextHolder context. The
 * reply is not stored, and nothing is passed back to the view or posted as an event.
 */
package com.cydavel.nature.presenter;

import android.content.Context;

import com.cydavel.nature.constants.ServerAPI;
import com.cydavel.nature.modules.iv.ChangeShopIntroductionView;
import com.cydavel.nature.base.ContextHolder;
import com.valremex.utils.HttpClientUtils;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

/**
 * Description：<p>Presenter for ChangeShopIntroductionView.</p>
 */
public class ChangeShopIntroductionPresenter extends ContextHolder {

    private ChangeShopIntroductionView view;

    public ChangeShopIntroductionPresenter(ChangeShopIntroductionView view, Context context) {
        this.view = view;
        getContext();
    }

    public void submitRealAuth() {
        String url = ServerAPI.baseUrl + "/gc_community/client/msShopApply/addMSRealAuth.do";
        AsyncHttpClient client = HttpClientUtils.getClient(getContext());
        // The parameter set stays empty, so the post carries no form fields.
        RequestParams params = new RequestParams();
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

/*
 * Opens the shop and reads its details. modifyShop posts the name and description from the view to
 * modShop.do and stores the reply in template, and loadShopInfo fetches shopInfo.do into shopInfo.
 * Both report through ImmediatelyOpenShopEvent on EventBus.getDefault(). The main-thread
 * subscriber then shows a success toast, a failure toast with the server's message, or the shop
 * logo. It reads template and shopInfo, so each message must follow the request that fills the
 * matching field.
 */
package com.cydavel.nature.presenter;

import android.content.Context;
import android.util.Log;

import com.cydavel.nature.constants.ServerAPI;
import com.cydavel.nature.event.ImmediatelyOpenShopEvent;
import com.cydavel.nature.modle.InterfaceTemplate;
import com.cydavel.nature.modle.ShopNameBean;
import com.cydavel.nature.modules.iv.ImmediatelyOpenShopView;
import com.cydavel.nature.base.ContextHolder;
import com.valremex.utils.HttpClientUtils;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description：<p>Presenter for ImmediatelyOpenShop.</p>
 */
public class ImmediatelyOpenShopPresenter extends ContextHolder{
    private static String TAG = ImmediatelyOpenShopPresenter.class.getName();


    private ImmediatelyOpenShopView view;
    /**
     * Reply to the last modifyShop call; the failure toast takes its message from here.
     */
    private InterfaceTemplate template;
    /**
     * Reply to the last loadShopInfo call, read for the logo on EVENT_UPDATE_SHOPVIEW.
     */
    private ShopNameBean shopInfo;


    public ImmediatelyOpenShopPresenter(ImmediatelyOpenShopView view, Context context) {
        this.view = view;
        setContext(context);
    }

    //开启商城
    public void modifyShop() {
        String url = ServerAPI.baseUrl + "/gc_community/client/msShopApply/modShop.do";
        AsyncHttpClient client = HttpClientUtils.getClient(getContext());
        RequestParams params = new RequestParams();
        params.put("name", view.getShopName());
        params.put("des", view.getShopDes());
        client.post(url, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int i, Header[] headers, String responseString, Throwable throwable) {
            }

            @Override
            public void onSuccess(int i, Header[] headers, String responseString) {
                try {
                    Gson gson = new Gson();
                    template = gson.fromJson(responseString, InterfaceTemplate.class);
                    String code = template.getOther().getCode();
                    int codeInt = Integer.parseInt(code);
                    // Only code 200 counts as success. Any other number posts EVENT_UPDATE_FAILURE
                    // after template is set, so the subscriber can read its message. A network
                    // failure or a missing or non-numeric code posts nothing.
                    if (codeInt == 200) {
                        ImmediatelyOpenShopEvent event = new ImmediatelyOpenShopEvent("EVENT_UPDATE_VIEW");
                        EventBus.getDefault().post(event);
                    } else {
                        ImmediatelyOpenShopEvent event = new ImmediatelyOpenShopEvent("EVENT_UPDATE_FAILURE");

                        EventBus.getDefault().post(event); }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvenImmediatelyOenPresenterThread(ImmediatelyOpenShopEvent event) {
        final String message = event.getData();
        Log.i(TAG, " AroundViewEvent:" + message);
        if ("EVENT_UPDATE_VIEW" == message) {
            view.showSuccessToast();

        } else if ("EVENT_UPDATE_FAILURE" == message) {
            // Relies on template holding the reply that modifyShop parsed just before posting this
            // event.
            view.showFailureToast(template.getOther().getMessage());
        } else if ("EVENT_UPDATE_SHOPVIEW" == message) {
            // Reads the logo from the reply that loadShopInfo stored just before posting
            // EVENT_UPDATE_SHOPVIEW.
            view.showLogo(shopInfo.getData().getShopLogo());
        }

    }



    /**
     * Fetches the shop record into shopInfo, whatever its code. Only a 200 reply posts
     * EVENT_UPDATE_SHOPVIEW; other codes, network failures and parse errors leave the view as it
     * is.
     */
    public void loadShopInfo() {
        String url = ServerAPI.baseUrl + "/gc_community/client/msShopApply/shopInfo.do";
        AsyncHttpClient client = HttpClientUtils.getClient(getContext());
        client.post(url, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int i, Header[] headers, String responseString, Throwable throwable) {
            }

            @Override
            public void onSuccess(int i, Header[] headers, String responseString) {
                try {
                    Gson gson = new Gson();
                    shopInfo = gson.fromJson(responseString, ShopNameBean.class);
                    String code = shopInfo.getOther().getCode();
                    int codeInt = Integer.parseInt(code);
                    if (codeInt == 200) {
                        ImmediatelyOpenShopEvent event = new ImmediatelyOpenShopEvent("EVENT_UPDATE_SHOPVIEW");
                        EventBus.getDefault().post(event);

                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });


    }


}

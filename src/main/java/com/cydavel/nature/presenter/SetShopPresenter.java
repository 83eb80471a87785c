/*
 * Loads a seller's full shop record from the server, fills a SetShopView with its logo, ID number,
 * card account, open state, name and description, and sends logo uploads and open-state changes
 * back. Each network callback parses the JSON into a field and, for a 200 code, posts a
 * SetShopEvent; the main-thread subscriber turns that event's string into view updates or a
 * reload. The seller record loaded by loadSellerInfo is shared state: uploadShopLogo and
 * updateOpenState read the shop id from it, so one load must have succeeded before either is
 * called.
 */
package com.cydavel.nature.presenter;

import android.content.Context;

import com.cydavel.nature.base.ContextHolder;
import com.cydavel.nature.constants.ServerAPI;
import com.cydavel.nature.event.SetShopEvent;
import com.cydavel.nature.modle.AllSellerInfo;
import com.cydavel.nature.modle.InterfaceTemplate;
import com.cydavel.nature.modules.iv.SetShopView;
import com.valremex.utils.HttpClientUtils;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SetShopPresenter extends ContextHolder {

    /**
     * Cached open state, copied from the seller record each time the view is refreshed;
     * updateOpenState requests its negation and flips it once the server accepts.
     */
    private boolean isOpen;
    /**
     * Last parsed seller record; null until loadSellerInfo succeeds, and every view update and
     * write request reads from it.
     */
    private AllSellerInfo sellerInfo;
    /**
     * Last parsed response of a logo upload or open-state change, kept only to read its code.
     */
    private InterfaceTemplate result;
    private SetShopView view;

    public SetShopPresenter(SetShopView view, Context context) {
        this.view = view;
        setContext(context);
    }

    /**
     * Runs on the main thread when a SetShopEvent is posted to an EventBus this presenter is
     * registered with; the action string picks the work, and the two failure actions do nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSetShopViewThread(SetShopEvent event) {
        String action = event.getData();
        if (action == "EVENT_UPDATE_VIEW") {
            getSellerInfo();
            updateView();
            // The flag is refreshed after the view, so later toggles start from the state the
            // server just reported.
            isOpen = sellerInfo.getData().getShopInfo().isOpenState();
        } else if (action == "EVENT_UPDATE_FAILURE") {
        } else if (action == "EVENT_CHANGEOPENSTATE_VIEW") {
            toggleOperatingView();
        } else if (action == "EVENT_CHANGEOPENSTATE_FAILURE") {
        } else if (action == "EVENT_UPDATE_LOGO") {
            // A successful logo upload triggers a full reload rather than patching only the logo,
            // so the image shown comes from the server's record.
            loadSellerInfo();
        }
    }

    /**
     * Shows the opposite of the cached flag; updateOpenState calls it right after flipping isOpen,
     * and the subscriber calls it for EVENT_CHANGEOPENSTATE_VIEW.
     */
    public void toggleOperatingView() {
        view.changeOperatingState(!isOpen);
    }

    public AllSellerInfo getSellerInfo() {
        return sellerInfo;
    }

    /**
     * Copies six values from the nested seller record into the view, so sellerInfo must already be
     * loaded.
     */
    public void updateView() {
        view.setShopImage(sellerInfo.getData().getShopInfo().getShopLogo());
        view.setIdCard(sellerInfo.getData().getRealAuthInfo().getIdNO());
        view.setBankCard(sellerInfo.getData().getDataMSAlipayCard().getAccount());
        view.setOperatingState(sellerInfo.getData().getShopInfo().isOpenState());
        view.setShopName(sellerInfo.getData().getShopInfo().getShopName());
        view.setAnnouncement(sellerInfo.getData().getShopInfo().getDes());
    }

    public void loadSellerInfo() {
        // Posts with empty parameters; a 200 code posts EVENT_UPDATE_VIEW, any other code
        // EVENT_UPDATE_FAILURE, and a network failure posts nothing.
        String url = ServerAPI.baseUrl + "/gc_community/memberSeller/shop/getAllRelativeInfo.do";
        AsyncHttpClient asyncHttpClient = HttpClientUtils.getClient(getContext());
        RequestParams params = new RequestParams();
        asyncHttpClient.post(url, params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                try {
                    Gson gson = new Gson();
                    sellerInfo = gson.fromJson(s, AllSellerInfo.class);
                    // A missing or non-numeric code throws here and is only printed, so no event
                    // is posted in that case.
                    if (Integer.parseInt(sellerInfo.getOther().getCode()) == 200) {
                        SetShopEvent setShopEvent = new SetShopEvent("EVENT_UPDATE_VIEW");
                        EventBus.getDefault().post(setShopEvent);
                    } else {
                        SetShopEvent setShopEvent = new SetShopEvent("EVENT_UPDATE_FAILURE");
                        EventBus.getDefault().post(setShopEvent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
            }
        });
    }


    public void uploadShopLogo(String imagePath) throws Exception {
        // RequestParams.put with a File throws FileNotFoundException when the path does not exist,
        // which is why this method declares throws.
        File file = new File(imagePath);
        String url = ServerAPI.baseUrl + "/gc_community/memberSeller/shop/updateShopLogo.do";
        AsyncHttpClient asyncHttpClient = HttpClientUtils.getClient(getContext());
        RequestParams params = new RequestParams();
        params.put("file", file);
        // Reads the shop id from the loaded seller record, so loadSellerInfo must have succeeded
        // first.
        params.put("shopId", sellerInfo.getData().getShopInfo().getShopId());

        asyncHttpClient.post(url, params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                try {
                    Gson gson = new Gson();
                    result = gson.fromJson(s, InterfaceTemplate.class);
                    // Code 200 posts EVENT_UPDATE_LOGO, which the subscriber turns into a reload;
                    // other codes post EVENT_FAILURE_LOGO, a string the subscriber has no branch
                    // for.
                    if (Integer.parseInt(result.getOther().getCode()) == 200) {
                        SetShopEvent setShopEvent = new SetShopEvent("EVENT_UPDATE_LOGO");
                        EventBus.getDefault().post(setShopEvent);
                    } else {
                        SetShopEvent setShopEvent = new SetShopEvent("EVENT_FAILURE_LOGO");
                        EventBus.getDefault().post(setShopEvent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
            }
        });
    }

    public void updateOpenState() {
        String url = ServerAPI.baseUrl + "/gc_community/memberSeller/shop/updateShopOpenState.do";
        AsyncHttpClient asyncHttpClient = HttpClientUtils.getClient(getContext());
        RequestParams params = new RequestParams();
        // Asks for the opposite of the cached state, e.g. isOpen true sends openState=false.
        params.put("openState", !isOpen);
        params.put("shopId", sellerInfo.getData().getShopInfo().getShopId());

        asyncHttpClient.post(url, params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                try {
                    Gson gson = new Gson();
                    result = gson.fromJson(s, InterfaceTemplate.class);
                    // On 200 the flag is flipped here instead of through an event and the view is
                    // refreshed via toggleOperatingView; other codes post
                    // EVENT_CHANGEOPENSTATE_FAILURE.
                    if (Integer.parseInt(result.getOther().getCode()) == 200) {
                        isOpen = !isOpen;
                        toggleOperatingView();
                    } else {
                        SetShopEvent setShopEvent = new SetShopEvent("EVENT_CHANGEOPENSTATE_FAILURE");
                        EventBus.getDefault().post(setShopEvent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
            }
        });
    }
}

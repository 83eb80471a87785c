/*
 * Manages the shop's carousel images. uploadScrollImage posts a chosen image with the shop id to
 * addShopCarousel.do, and a 200 reply posts EVENT_UPDATE_VIEW, which the main-thread subscriber
 * answers by calling loadScrollList. That request stores the carousel list in scrollBean and posts
 * EVENT_GETSCROLL_VIEW, after which the subscriber calls view.showView, so the view can read the
 * list through getScrollData. The steps pass control to each other only through EditScrollEvent on
 * EventBus.getDefault(), so the presenter must be registered there for the chain to run.
 */
package com.cydavel.nature.presenter;

import android.content.Context;

import com.cydavel.nature.constants.ServerAPI;
import com.cydavel.nature.event.EditScrollEvent;
import com.cydavel.nature.modle.GetScrollBean;
import com.cydavel.nature.modle.InterfaceTemplate;
import com.cydavel.nature.modle.item.GetScrollData;
import com.cydavel.nature.modules.iv.EditScrollView;
import com.cydavel.nature.base.ContextHolder;
import com.valremex.utils.HttpClientUtils;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description：<p>Presenter for EditScroll.</p>
 */
public class EditScrollPresenter extends ContextHolder{

    private EditScrollView view;

    /**
     * Last parsed upload reply, replaced on each successful upload response.
     */
    private InterfaceTemplate template;
    /**
     * Last carousel list reply; null until loadScrollList has had a successful response.
     */
    private GetScrollBean scrollBean;


    public EditScrollPresenter(EditScrollView view, Context context) {
        this.view = view;
        setContext(context);
    }


    /**
     * EVENT_UPDATE_FAILURE is accepted but changes nothing. Other messages, such as
     * EVENT_GETSCROLL_FAILURE, match no branch.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventEditScrollViewThread(final EditScrollEvent event) {
        final String message = event.getData();
        if ("EVENT_UPDATE_VIEW" == message) {
            loadScrollList();
        } else if ("EVENT_UPDATE_FAILURE" == message) {

        } else if ("EVENT_GETSCROLL_VIEW" == message) {
             getScrollData();
            view.showView();
        }

    }
    /**
     * Returns the list from the last loadScrollList reply. Calling it before any reply has been
     * parsed throws a NullPointerException, because scrollBean is still null.
     */
    public List<GetScrollData> getScrollData() {
        return scrollBean.getData();
    }


    /**
     * The shop id is read from view.getShopId() at call time. On a network failure only the
     * response body is printed and no event is sent.
     */
    public void loadScrollList() {

        AsyncHttpClient client = HttpClientUtils.getClient(getContext());
        RequestParams params = new RequestParams();
        params.put("shopId", view.getShopId());
        String url = ServerAPI.baseUrl + "/gc_community/memberSeller/shop/getListShopCarousel.do";
        client.post(url, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int i, Header[] headers, String responseString, Throwable throwable) {
                System.out.println(responseString);

            }

            @Override
            public void onSuccess(int i, Header[] headers, String responseString) {
                try {
                    Gson gson = new Gson();
                    // The reply replaces scrollBean before its code is checked, so getScrollData
                    // returns this reply's data even when the code is not 200. A missing or
                    // non-numeric code throws, the exception is printed, and no event is posted.
                    scrollBean = gson.fromJson(responseString, GetScrollBean.class);
                    String code = scrollBean.getOther().getCode();
                    int codeInt = Integer.parseInt(code);
                    if (codeInt == 200) {
                        EditScrollEvent editScrollEvent = new EditScrollEvent("EVENT_GETSCROLL_VIEW");
                        EventBus.getDefault().post(editScrollEvent);

                    } else {
                        EditScrollEvent editScrollEvent = new EditScrollEvent("EVENT_GETSCROLL_FAILURE");
                        EventBus.getDefault().post(editScrollEvent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }



    /**
     * view.getPath() must not return null, or the File constructor throws. A missing or empty file
     * is reported as EVENT_UPDATE_FAILURE without any request being made.
     */
    public void uploadScrollImage() throws Exception {
        File imageFile = new File(view.getPath());
        if (!imageFile.exists() || imageFile.length() <= 0) {
            EditScrollEvent editScrollEvent = new EditScrollEvent("EVENT_UPDATE_FAILURE");
            EventBus.getDefault().post(editScrollEvent);
        } else {
            AsyncHttpClient client = HttpClientUtils.getClient(getContext());
            RequestParams params = new RequestParams();
            // RequestParams.put with a File may throw FileNotFoundException, which reaches the
            // caller through the throws clause.
            params.put("file", imageFile);
            params.put("shopId", view.getShopId());
            String url = ServerAPI.baseUrl + "/gc_community/memberSeller/shop/addShopCarousel.do";
            client.post(url, params, new TextHttpResponseHandler() {
                @Override
                public void onFailure(int i, Header[] headers, String responseString, Throwable throwable) {
                    EditScrollEvent certificationEvent = new EditScrollEvent("EVENT_UPDATE_FAILURE");
                    EventBus.getDefault().post(certificationEvent);
                }

                @Override
                public void onSuccess(int i, Header[] headers, String responseString) {
                    try {
                        Gson gson = new Gson();
                        // A non-200 code and a network failure both post EVENT_UPDATE_FAILURE. A
                        // parse error is only printed, so the view gets no event in that case.
                        template = gson.fromJson(responseString, InterfaceTemplate.class);
                        String code = template.getOther().getCode();
                        int codeInt = Integer.parseInt(code);
                        if (codeInt == 200) {
                            EditScrollEvent certificationEvent = new EditScrollEvent("EVENT_UPDATE_VIEW");
                            EventBus.getDefault().post(certificationEvent);
                        } else {
                            EditScrollEvent certificationEvent = new EditScrollEvent("EVENT_UPDATE_FAILURE");
                            EventBus.getDefault().post(certificationEvent);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }



}

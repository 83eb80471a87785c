/*
 * Fetches the member's favourite categories and shows them in a grid on an UpUserInterestsView.
 * loadInterests parses the response into the interests field and, for a 200 code only, posts an
 * UpInterestsEvent; the main-thread subscriber then passes that field's data to the view. Other
 * codes, parse errors and network failures post nothing, so the grid keeps whatever it showed
 * before.
 */
package com.cydavel.nature.presenter;

import android.content.Context;
import android.util.Log;

import com.cydavel.nature.base.ContextHolder;
import com.cydavel.nature.constants.ServerAPI;
import com.cydavel.nature.event.UpInterestsEvent;
import com.cydavel.nature.modle.InterestsBean;
import com.cydavel.nature.modules.iv.UpUserInterestsView;
import com.cydavel.nature.modules.myself.MyselfPresenter;
import com.valremex.utils.HttpClientUtils;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UpInterestsPresenter extends ContextHolder {

    private static String TAG = MyselfPresenter.class.getName();
    /**
     * Last parsed response; read by the subscriber after the event is posted.
     */
    private InterestsBean interests;
    private UpUserInterestsView view;

    public UpInterestsPresenter(UpUserInterestsView view, Context context) {
        this.view = view;
        super.setContext(context);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUpInterestThread(UpInterestsEvent event) {
        String action = event.getData();
        // Runs on the main thread, so the grid can be updated directly; the stored response must
        // already be parsed.
        if (action == "EVENT_UPDATE_INTEREST_GRIDVIEW") {
            view.showGridView(interests.getData());
            Log.e("interestsBean.getData()", interests.getData().toString());
        }
    }

    public void loadInterests() {
        String url = ServerAPI.baseUrl + "/gc_community/member/center/getMyFavoriteCategoryList.do";
        AsyncHttpClient asyncHttpClient = HttpClientUtils.getClient(getContext());
        asyncHttpClient.post(url, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                try {
                    Log.e("responseString", "-----interests" + s);
                    Gson gson = new Gson();
                    interests = gson.fromJson(s, InterestsBean.class);
                    // A missing or non-numeric code throws and is only printed, like any other
                    // parse error.
                    if (Integer.parseInt(interests.getOther().getCode()) == 200) {
                        UpInterestsEvent upInterestsEvent = new UpInterestsEvent("EVENT_UPDATE_INTEREST_GRIDVIEW");
                        EventBus.getDefault().post(upInterestsEvent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                // Only logs the status code; no event is posted.
                Log.e("onFailure", "onFailure-----interests" + i);
            }
        });
    }
}

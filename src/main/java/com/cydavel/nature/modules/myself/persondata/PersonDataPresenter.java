/*
 * Loads the signed-in member's profile and sends profile changes to the server, then reports
 * results to a PersonDataView through EventBus events that carry string tags. loadUserInfo stores
 * the parsed reply in the userInfo field and posts EVENT_GET_INFO only when the server code is
 * 200. The event handler then reads that same field to fill the view, so it relies on loadUserInfo
 * having stored a result first.
 */
package com.cydavel.nature.modules.myself.persondata;

import android.content.Context;
import android.util.Log;

import com.cydavel.nature.base.ContextHolder;
import com.cydavel.nature.event.PersonDataEvent;
import com.cydavel.nature.constants.ServerAPI;
import com.cydavel.nature.modle.GuanZhuBean;
import com.cydavel.nature.modle.UserInfo;
import com.cydavel.nature.modules.iv.PersonDataView;
import com.valremex.utils.HttpClientUtils;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PersonDataPresenter extends ContextHolder {

    private PersonDataView view;
    private UserInfo userInfo;
    private static String TAG = PersonDataPresenter.class.getName();
    private GuanZhuBean guanZhuBean;


    /**
     * The context is kept in the ContextHolder base, and both request methods read it back through
     * getContext to obtain the HTTP client.
     */
    public PersonDataPresenter(PersonDataView view, Context context) {
        this.view = view;
        this.setContext(context);

    }

    /**
     * Runs on the main thread, so the view setters can touch widgets even when the event was
     * posted from an HTTP callback; a tag matching none of the three branches does nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventPersonDataThread(PersonDataEvent event) {
        String s = event.getData();
        Log.i(TAG, " AroundViewEvent:" + s);
        if ("EVENT_CHANGE_SEX" == s) {
            view.showSuccessToast();
        } else if ("EVENT_UNCHANGE_SEX" == s) {
            view.showDefaultToast();
        } else if ("EVENT_GET_INFO" == s) {


            // userInfo is the object that loadUserInfo stored just before posting EVENT_GET_INFO;
            // each field below is copied from its data section into the view.
            view.setUserPicture(userInfo.getData().getIcon());

            view.setAcount(userInfo.getData().getAccount());
            view.setSex(userInfo.getData().getSex());

            view.setName(userInfo.getData().getNickName());

            view.setSignature(userInfo.getData().getSignature());

            view.setMobile(userInfo.getData().getMobile());

        }

    }


    public void updateSex(int sex) {


        // The endpoint is a fixed path appended to ServerAPI.baseUrl, unlike loadUserInfo, which
        // uses a prebuilt constant.
        String url = ServerAPI.baseUrl
                + "/gc_community/member/center/updateSex.do";
        AsyncHttpClient client = HttpClientUtils.getClient(getContext());
        RequestParams params = new RequestParams();
        params.put("sex", sex);
        client.post(url, params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
            }

            // A failed request posts EVENT_UNCHANGE_SEX, which the handler above turns into
            // view.showDefaultToast.
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                EventBus.getDefault().post(new PersonDataEvent("EVENT_UNCHANGE_SEX"));
            }
        });

    }

    public void loadUserInfo() {
        String url = ServerAPI.memberInfo;
        AsyncHttpClient client = HttpClientUtils.getClient(getContext());
        client.post(url, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {

                // Parsing and the code check share one catch, so malformed JSON, a missing other
                // section or a non-numeric code is printed and no event is posted.
                try {

                        Log.e("userInfo11111111111111",responseString);

                        Log.e("userInfo",responseString);
                        Gson gson = new Gson();
                        // 解析json
                        userInfo = gson.fromJson(responseString, UserInfo.class);
                        // The code arrives as a string: "200" parses to 200 and posts the event,
                        // while any other value leaves the view unchanged even though userInfo has
                        // already been overwritten.
                        if (Integer.parseInt(userInfo.getOther().getCode()) == 200) {

                            PersonDataEvent event = new PersonDataEvent("EVENT_GET_INFO");
                            EventBus.getDefault().post(event);
                        }
                    }  catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            }
        });
    }
}

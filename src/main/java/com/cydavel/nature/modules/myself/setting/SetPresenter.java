/*
 * Sends the logout request and turns a successful reply into an app-wide EventBus event that this
 * same presenter receives and relays to its SetView. logOut posts the stored normal token; only a
 * reply whose code parses to 200 posts "EVENT_LOGOUT_VIEW". The subscriber then tells the view to
 * clear stored login data and move to the login screen, in that order.
 */
package com.cydavel.nature.modules.myself.setting;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.cydavel.nature.base.ContextHolder;
import com.cydavel.nature.constants.ServerAPI;
import com.cydavel.nature.event.EventMessage;
import com.cydavel.nature.modle.CodeBean;
import com.cydavel.nature.modules.iv.SetView;
import com.valremex.utils.HttpClientUtils;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SetPresenter extends ContextHolder {
    private CodeBean codeBean;
    private SetView setView;
    private static String TAG = SetPresenter.class.getName();

    /**
     * The context is stored via ContextHolder, and logOut later reads preferences and builds the
     * HTTP client from it.
     */
    public SetPresenter(SetView loginView, Context context) {
        this.setView = loginView;
        super.setContext(context);

    }

    public void logOut() {
        SharedPreferences Pref_normal = getContext().getSharedPreferences("Normal_Info", Context.MODE_PRIVATE);

        // A null preferences object skips the server call and goes straight to the login screen,
        // without clearing user info.
        if (Pref_normal == null) {
            setView.changeToLogIn();
        } else {
            // With no saved token, the request is still sent with an empty token.
            String normal_token = Pref_normal.getString("NORMAL_Token", "");
            final String baseUrl = ServerAPI.baseUrl + "/gc_community/client/logout.do";
            RequestParams params = new RequestParams();
            params.put("token", normal_token);
            AsyncHttpClient client = HttpClientUtils.getClient(super.getContext());

            client.post(baseUrl, params, new TextHttpResponseHandler() {
                @Override
                public void onSuccess(int i, Header[] headers, String s) {
                    try {
                        Gson gson = new Gson();
                        codeBean = gson.fromJson(s, CodeBean.class);
                        Log.e("codeBean", codeBean + "");
                        // A missing or non-numeric code throws and is caught below, so the user
                        // stays on the settings screen.
                        int code = Integer.parseInt(codeBean.getOther().getCode());
                        if (code == 200) {
                            EventMessage eventMessage = new EventMessage("EVENT_LOGOUT_VIEW");
                            EventBus.getDefault().post(eventMessage);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }


                @Override
                public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                    // A network or HTTP failure only logs, and no logout event is posted.
                    Log.e(TAG, "failure");
                }
            });
        }
    }

    /**
     * Delivered on the main thread because the view callbacks clear preferences and start an
     * activity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSetViewThread(EventMessage eventMessage){

        if ("EVENT_LOGOUT_VIEW" == eventMessage.getData()){
            // Stored credentials are cleared before the login screen is opened and the settings
            // screen finishes.
            setView.ClearUserInfo();
            setView.changeToLogIn();
        }

    }

}

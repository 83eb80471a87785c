/*
 * Changes the member password. changePassword reads the old, new and confirmation values from the
 * view, posts them to changeMemberPassword.do and keeps the parsed reply in result. Every outcome
 * becomes a ChangePasswordEvent, with success only when the reply code is 200. The main-thread
 * subscriber turns that event into a success or failure toast.
 */
package com.cydavel.nature.presenter;

import android.content.Context;
import android.util.Log;

import com.cydavel.nature.constants.ServerAPI;
import com.cydavel.nature.event.ChangePasswordEvent;
import com.cydavel.nature.modle.ChangePasswordBean;
import com.cydavel.nature.modules.iv.ChangePasswordView;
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
 * Description：<p>Presenter for ChangePasswordView.</p>
 */
public class ChangePasswordPresenter extends ContextHolder {
    private static String TAG = ChangePasswordPresenter.class.getName();

    /**
     * Copies of the last values read from the view, overwritten on each changePassword call.
     */
    private String oldPassword;
    private String newPassword;
    private String confirmPassword;

    private ChangePasswordView view;
    /**
     * Last parsed reply, cleared to null on a network failure; getFailureMessage reads its
     * message.
     */
    private ChangePasswordBean result;


    public ChangePasswordPresenter(ChangePasswordView view, Context context) {
        this.view = view;
        setContext(context);

    }

    /**
     * Sends the three values exactly as the view returns them. The outcome reaches the view only
     * through a ChangePasswordEvent handled on the main thread. A network failure is reported as a failure.
     */
    public void changePassword(){

        oldPassword=view.getOld_password();
        newPassword=view.getNew_password();
        confirmPassword=view.getOk_password();
        String url=ServerAPI.baseUrl+"/gc_community/member/center/changeMemberPassword.do";
        RequestParams params= new RequestParams();
        params.put("oldPassword",oldPassword);
        // The server receives the new password as password1 and the confirmation as password2.
        params.put("password1",newPassword);
        params.put("password2",confirmPassword);
        AsyncHttpClient client= HttpClientUtils.getClient(getContext());
        client.post(url, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int i, Header[] headers, String responseString, Throwable throwable) {
                Log.e(TAG,"failure");
                // Cleared so that getFailureMessage does not report the message of an earlier
                // reply.
                result = null;
                EventBus.getDefault().post(new ChangePasswordEvent("EVENT_UPDATE_FAILURE_SHOWTOAST"));
            }
            @Override
            public void onSuccess(int i, Header[] headers, String responseString) {

                try {
                    Log.e(TAG, "response" + responseString);
                    Gson gson = new Gson();
                    result= gson.fromJson(responseString, ChangePasswordBean.class);
                    Log.d(TAG, "brandImage---mmm-----" + result);
                    Log.d(TAG, "brandImage---111-----" + result.getOther());
                    Log.d(TAG, "brandImage---eeeee---" + result.getData());

                    String code=result.getOther().getCode();
                    // A missing or non-numeric code throws here and is caught, and then a failure
                    // event is sent.
                    int codeInt=Integer.parseInt(code);
                    // Any code other than 200 counts as failure; for example, a reply with code
                    // 500 posts EVENT_UPDATE_FAILURE_SHOWTOAST.
                    if(codeInt==200)
                    {ChangePasswordEvent event= new ChangePasswordEvent("EVENT_UPDATE_SUCESS_SHOWTOAST");
                        EventBus.getDefault().post(event);}
                    else{ChangePasswordEvent event= new ChangePasswordEvent("EVENT_UPDATE_FAILURE_SHOWTOAST");
                        EventBus.getDefault().post(event);}

                    Log.e(TAG, "success----------------------------success");

                }catch (Exception e) {
                    e.printStackTrace();
                    EventBus.getDefault().post(new ChangePasswordEvent("EVENT_UPDATE_FAILURE_SHOWTOAST"));
                }
            }
        });

    }





    /**
     * Runs on the main thread while this object is registered with EventBus.getDefault(). Messages
     * other than the two toast events are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventChangeDataViewThread(ChangePasswordEvent event) {

        Log.e("------ChangeDataViewEvent---------------","qqqqqqqqqqqqqqqqqq");
        String message = event.getData();
        Log.i(TAG, "onEventSetViewThread:" + message);
        if ("EVENT_UPDATE_SUCESS_SHOWTOAST" == message) {

            view.showSucessToast();

            Log.e("------EVENT_LOGOUT_VIEW---------------","vvvvvvvvvvvvvvvvvvv");

        }else if ("EVENT_UPDATE_FAILURE_SHOWTOAST" == message) {

            getFailureMessage();
            view.showFailureToast();

        }

    }
    /**
     * Reads the last parsed response, or gives a plain failure message when there is none.
     */
    public String getFailureMessage(){
        // Example: a reply parsed without its other block leaves getOther() null. The code lookup
        // in changePassword then throws, a failure event is sent, and this method returns the
        // default text.
        if (result == null || result.getOther() == null) {
            return "修改密码失败";
        }
        return result.getOther().getMessage();
    }


}

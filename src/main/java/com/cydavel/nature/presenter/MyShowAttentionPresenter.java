/*
 * Backs the followed-users list screen. loadData posts to the server's base URL and, on any
 * successful response, posts EVENT_NODATA_LISTVIEW without reading the body. The main-thread
 * handler maps that event to showNoDataImage and EVENT_UPDATE_LISTVIEW to setadapter; it receives
 * events only while this object is registered with the default EventBus.
 */
package com.cydavel.nature.presenter;

import android.content.Context;

import com.cydavel.nature.base.ContextHolder;
import com.cydavel.nature.constants.ServerAPI;
import com.cydavel.nature.event.ListViewEvent;
import com.cydavel.nature.modules.iv.MyShowAttentionView;
import com.valremex.utils.HttpClientUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyShowAttentionPresenter extends ContextHolder {
    /**我的关注接口M+V层*/
    private static String TAG = MyShowAttentionPresenter.class.getName();
    private MyShowAttentionView view;

    public MyShowAttentionPresenter(MyShowAttentionView view, Context context){
        this.view = view;
        super.getContext();
    }
    public void loadData(){
        // The request goes to baseUrl itself, with no path added.
        String url = ServerAPI.baseUrl;
        AsyncHttpClient client = HttpClientUtils.getClient(getContext());
        // A transport failure reaches the empty onFailure and posts nothing, so the view keeps
        // whatever it showed before.
        client.post(url,new TextHttpResponseHandler(){

            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                ListViewEvent event = new ListViewEvent("EVENT_NODATA_LISTVIEW");
                EventBus.getDefault().post(event);
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {

            }
        });
    }
    /**
     * Compares the event string by reference with ==, so it matches events built from these same
     * interned literals.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventViewThread(ListViewEvent event){
        String type = event.getData();
        if("EVENT_UPDATE_LISTVIEW" == type){
            view.setadapter();
        }else if("EVENT_NODATA_LISTVIEW" == type){
            view.showNoDataImage();
        }
    }
}

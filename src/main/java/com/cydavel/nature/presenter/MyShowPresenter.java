/*
 * Loads the personal show list with a GET, parses it with Gson into showBean, and keeps its data
 * in showData. It then posts a GridViewEvent that the main-thread handler turns into an adapter
 * refresh or a default image. getPictures and getData read showData, so they return meaningful
 * results only after a load has parsed a reply. Events reach the handler only while this object is
 * registered with the default EventBus.
 */
package com.cydavel.nature.presenter;

import android.content.Context;
import android.util.Log;

import com.cydavel.nature.base.ContextHolder;
import com.cydavel.nature.constants.ServerAPI;
import com.cydavel.nature.event.GridViewEvent;
import com.cydavel.nature.modle.MyShowBean;
import com.cydavel.nature.modle.item.MyShowData;
import com.cydavel.nature.modules.iv.MyShowView;
import com.valremex.utils.HttpClientUtils;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyShowPresenter extends ContextHolder {
    private static String TAG = MyShowPresenter.class.getName();
    /**我的秀场类接口M+V层*/
    private MyShowView view;
    private MyShowData showData;
    private MyShowBean showBean;

    public MyShowPresenter(MyShowView view, Context context){
        this.view = view;
        super.setContext(context);
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMyShowViewThread(GridViewEvent event){
        String type = event.getData();
        // The success path iterates showData's goods through getPictures before asking the view to
        // rebind.
        if("EVENT_UPDATE_SUCESS_GRIDVIEW" == type){
            getData();
            getPictures();
            view.setAdapter();
        }else if("EVENT_UPDATE_FAILURE_GRIDVIEW" == type){
            view.showDefaultImg();
        }
    }

    /**
     * Collects each show good's picture string in list order; for example, two goods give a
     * two-item list. It throws if showData or its goods list is null.
     */
    public List<String> getPictures(){
        List<String> list = new ArrayList<String>();
        for(int i=0;i<showData.getShowGoods().size();i++){
            list.add(showData.getShowGoods().get(i).getPicture());
        }
        return list;
    }
    public MyShowData getData(){
        return showData;
    }
    public void loadShows(){
        String url = ServerAPI.baseUrl+"/gc_community/client/info/personalShowList.do";
        AsyncHttpClient client = HttpClientUtils.getClient(getContext());
        client.get(url,new TextHttpResponseHandler(){
            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                try{
                    Log.e("1111",s);
                    Gson gson = new Gson();
                    showBean = gson.fromJson(s,MyShowBean.class);
                    // showData is set before the code is checked, so it holds the reply's data
                    // even when the code is not 200. A body that parses to null, or a non-numeric
                    // code, throws into the catch, which posts the failure event and leads to
                    // showDefaultImg.
                    showData = showBean.getData();
                    if(Integer.parseInt(showBean.getOther().getCode())==200){
                        GridViewEvent event = new GridViewEvent("EVENT_UPDATE_SUCESS_GRIDVIEW");
                        EventBus.getDefault().post(event);
                    }else{
                        GridViewEvent event = new GridViewEvent("EVENT_UPDATE_FAILURE_GRIDVIEW");
                        EventBus.getDefault().post(event);
                    }
                }catch(Exception e){
                    e.printStackTrace();
                    EventBus.getDefault().post(new GridViewEvent("EVENT_UPDATE_FAILURE_GRIDVIEW"));
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {

            }
        });
    }
}

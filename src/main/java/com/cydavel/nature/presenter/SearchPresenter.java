/*
 * Feeds the search screen's hot searches and recommendations. loadAll starts two independent GETs,
 * each reply is parsed with Gson into a bean field, and a SearchEvent announces it. The
 * main-thread handler sends each event to a show method that passes the matching bean's data to
 * the view, so the two sections fill in whichever order their replies arrive. The requests build
 * their own AsyncHttpClient and use no context. No reply's status code is checked: any reply that
 * parses posts its event.
 */
package com.cydavel.nature.presenter;

import android.util.Log;

import com.cydavel.nature.base.ContextHolder;
import com.cydavel.nature.constants.ServerAPI;
import com.cydavel.nature.event.SearchEvent;
import com.cydavel.nature.modle.SearchBean;
import com.cydavel.nature.modle.ShopListBean;
import com.cydavel.nature.modle.item.SearchData;
import com.cydavel.nature.modle.item.ShopListData;
import com.cydavel.nature.modules.iv.SearchView;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchPresenter extends ContextHolder {
    private static String TAG = SearchPresenter.class.getName();
    private SearchBean recentBean;
    private SearchBean topBean;
    private ShopListBean recommendBean;
    private List<SearchData> recentData;
    private List<SearchData> topData;
    private List<ShopListData> recommendData;
    private SearchView view;
    public SearchPresenter(SearchView view){
        this.view = view;
    }
    /**
     * Starts only the top and recommend loads; they complete independently, with no ordering
     * between them.
     */
    public void loadAll(){
        loadTop();
        loadRecommend();
    }
    private void showRecent(){
        //显示最近搜索
    }
    /**
     * Reads topBean, which loadTop sets just before posting the event that leads here.
     */
    private void showTop(){
        //显示热门搜索
        view.showTopView(topBean.getData());
    }
    /**
     * Reads recommendBean, which loadRecommend sets just before posting
     * EVENT_UPDATE_RECOMMED_GRIDVIEW.
     */
    private void showRecommend(){
        //显示推荐
        view.showRecommedView(recommendBean.getData());
    }
    /**
     * Matches by reference with ==, which works for the events built from the same literals posted
     * in this class.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSearchViewThread(SearchEvent event){
        String type = event.getData();
        Log.i(TAG, " ShopListViewEvent:"+type);
        if("EVENT_UPDATE_RECENT_GRIDVIEW" ==  type){
            showRecent();
        }else if("EVENT_UPDATE_TOP_GRIDVIEW" ==  type){
            showTop();
        }else if("EVENT_UPDATE_RECOMMED_GRIDVIEW" ==  type){
            showRecommend();
        }
    }
    /**
     * Parses the recent-search reply into recentBean and recentData, then posts
     * EVENT_UPDATE_RECENT_GRIDVIEW whatever the reply's code.
     */
    private void loadRecent() {
        String url = ServerAPI.baseUrl + "/gc_community/member/search/getRecentSearchGoodsList.do";
        AsyncHttpClient client = new AsyncHttpClient();
        client.get(url, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                try {
                    Log.e(TAG, "response" + s);
                    Gson gson = new Gson();
                    recentBean = gson.fromJson(s, SearchBean.class);
                    Log.d(TAG,"View---111-----"+recentBean.getOther());
                    recentData = recentBean.getData();
                    Log.d(TAG, "View---mcp-----" + recentBean.getData());
                    SearchEvent event = new SearchEvent("EVENT_UPDATE_RECENT_GRIDVIEW");
                    EventBus.getDefault().post(event);
                    Log.e(TAG, "successsuccess");

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                Log.e(TAG, "failure");
            }
        });
    }

    private void loadTop() {
        String url = ServerAPI.baseUrl + "/gc_community/member/search/getHitSearchGoodsList.do";
        AsyncHttpClient client = new AsyncHttpClient();
        client.get(url, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                try {
                    Log.e(TAG, "response" + s);
                    Gson gson = new Gson();
                    // A body that parses to null makes getOther() throw; the catch only prints it,
                    // so this section never updates. The other two loads behave the same way.
                    topBean = gson.fromJson(s, SearchBean.class);
                    Log.d(TAG, "searchTopBean---111-----" + topBean.getOther());
                    topData = topBean.getData();
                    Log.d(TAG, "searchTopBean--mcp-----" + topBean.getData());
                    SearchEvent event = new SearchEvent("EVENT_UPDATE_TOP_GRIDVIEW");
                    EventBus.getDefault().post(event);
                    Log.e(TAG, "successsuccess");

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Transport failures are only logged and post no event.
            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                Log.e(TAG, "failure");
            }
        });
    }

    public void loadRecommend(){
        // The number parameter is sent exactly as written, and the reply is parsed as a
        // ShopListBean rather than a SearchBean.
        String url = ServerAPI.baseUrl+ "/gc_community/member/search/getRecommendSearchGoodsList.do?number=-1";
        AsyncHttpClient client = new AsyncHttpClient();
        client.get(url, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                try {
                    Log.e(TAG, "response" + s);
                    Gson gson = new Gson();
                    recommendBean = gson.fromJson(s, ShopListBean.class);
                    Log.d(TAG, "ShopListBean---111-----" + recommendBean.getOther());
                    recommendData = recommendBean.getData();
                    Log.d(TAG, " shopListBean--mcp-----" + recommendBean.getData());
                    SearchEvent event = new SearchEvent("EVENT_UPDATE_RECOMMED_GRIDVIEW");
                    EventBus.getDefault().post(event);
                    Log.e(TAG, "successsuccess");

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                // As in the other loads, a failed request only logs and leaves the recommend
                // section empty.
                Log.e(TAG, "failure");
            }
        });

    }

}

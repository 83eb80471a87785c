/*
 * Fetches a goods list either for a recommendation tag or for a category and hands it to a
 * ShopList2View. Each GET callback parses the JSON into the shared bean field and posts a
 * ShopList2Event that carries only an action string; the main-thread subscriber then reads that
 * field and shows its data. Because both requests write the same field, the view shows whichever
 * response was parsed last before the event is handled.
 */
package com.cydavel.nature.presenter;

import android.util.Log;

import com.cydavel.nature.base.ContextHolder;
import com.cydavel.nature.constants.ServerAPI;
import com.cydavel.nature.event.ShopList2Event;
import com.cydavel.nature.modle.ShopListBean;
import com.cydavel.nature.modle.item.ShopListData;
import com.cydavel.nature.modules.iv.ShopList2View;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShopList2Presenter extends ContextHolder {
    private static String TAG = ShopList2Presenter.class.getName();
    private List<ShopListData> shopList;
    /**
     * Last parsed response; shared by both load methods and read by showList when the event
     * arrives.
     */
    private ShopListBean bean;
    private ShopList2View view;


    public ShopList2Presenter(ShopList2View view) {
        this.view = view;
    }
    /**
     * Uses the view's id as the category id, e.g. id "12" fetches
     * searchGoodsList.do?categoryId=12.
     */
    public void reloadCategory() {
        loadCategory(view.getId());
    }

    private void showList() {
        view.showList(bean.getData());
    }

    /**
     * Only EVENT_UPDATE_SHOP2_LISTVIEW causes work; it is delivered on the main thread so the view
     * can be touched.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventShopList2Thread(ShopList2Event event) {
        String action = event.getData();
        Log.i(TAG, " ShopList2ViewEvent:" + action);
        if (action == "EVENT_UPDATE_SHOP2_LISTVIEW") {
            showList();
        }
    }


    public void loadRecommendGoods(String recommendGoodsTagId){
        // The tag id is appended to the query string as given, without encoding.
        String url = ServerAPI.baseUrl+"/gc_community/member/home/getRecommendGoodsList.do?recommendGoodsTagId="+recommendGoodsTagId;
        Log.e("---------url---",url);
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        asyncHttpClient.get(url, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                try {
                    Log.e(TAG,"response" +s);
                    Gson gson = new Gson();
                    // No server code is checked: any response that parses posts the update event,
                    // while a parse failure is only printed and leaves the view unchanged.
                    bean = gson.fromJson(s, ShopListBean.class);
                    Log.d(TAG,"ShopListView---111-----"+bean.getOther());
                    shopList = bean.getData();
                    Log.d(TAG,"ShopListView---mcp-----"+ bean.getData());
                    ShopList2Event shopListEvent = new ShopList2Event("EVENT_UPDATE_SHOP2_LISTVIEW");
                    EventBus.getDefault().post(shopListEvent);
                    Log.e(TAG,"successsuccess");
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
            // Network failures are only logged; the view keeps its previous list.
            Log.e(TAG,"failure");

            }
        });
    }

    public void loadCategory(String categoryId){
        String url = ServerAPI.baseUrl+"/gc_community/member/search/searchGoodsList.do?categoryId="+categoryId;
        Log.e("---------url---",url);
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        // Same flow as loadRecommendGoods against the category search endpoint; the constructor
        // sets no context, so both methods build a fresh client instead of using HttpClientUtils.
        asyncHttpClient.get(url, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                try {
                    Log.e(TAG,"response" +s);
                    Gson gson = new Gson();
                    bean = gson.fromJson(s, ShopListBean.class);
                    Log.d(TAG,"ShopListView---111-----"+bean.getOther());
                    shopList = bean.getData();
                    Log.d(TAG,"ShopListView---mcp-----"+ bean.getData());
                    ShopList2Event shopListEvent = new ShopList2Event("EVENT_UPDATE_SHOP2_LISTVIEW");
                    EventBus.getDefault().post(shopListEvent);
                    Log.e(TAG,"successsuccess");
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                Log.e(TAG,"failure");

            }
        });
    }
}

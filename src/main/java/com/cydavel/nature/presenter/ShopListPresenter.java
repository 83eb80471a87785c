/*
 * Searches goods or nearby shops using criteria read from a ShopListView and shows the results or
 * an empty state. loadFromView picks one request by precedence: brand id first, then the
 * surrounding-area keyword, then the name. Each callback parses the JSON into the shared bean
 * field and posts a ShopListEvent. The main-thread subscriber then shows the list, or calls
 * showNon for an empty one, while parse errors and network failures call showNon directly from the
 * callback.
 */
package com.cydavel.nature.presenter;

import android.content.Context;
import android.util.Log;

import com.cydavel.nature.base.ContextHolder;
import com.cydavel.nature.constants.ServerAPI;
import com.cydavel.nature.event.ShopListEvent;
import com.cydavel.nature.modle.ShopListBean;
import com.cydavel.nature.modle.item.ShopListData;
import com.cydavel.nature.modules.iv.ShopListView;
import com.valremex.utils.HttpClientUtils;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShopListPresenter extends ContextHolder {
    private static String TAG = ShopListPresenter.class.getName();
    private List<ShopListData> shopList;
    /**
     * Last parsed response; written by whichever request completes and read by showResult and
     * getNextPage.
     */
    private ShopListBean bean;
    private ShopListView view;
    private int nextPage = 2;
    /**
     * Always true in this class; when false, the name search would post no parameters at all, not
     * even the name.
     */
    private boolean usePaging = true;

    public ShopListPresenter(ShopListView view, Context context) {
        this.view = view;
        super.setContext(context);
    }

    /**
     * Reads every search field from the view but passes only brand id, area keyword and name on;
     * if all three are null no request is made.
     */
    public void loadFromView() throws Exception {
        String categoryId = view.getCategoryId();
        String brandId = view.getBrandId();
        String name = view.getName();
        String categoryTemplateId = view.getCategoryTemplateId();
        String aroundInfo = view.getAroundInfo();
        loadShops(brandId, aroundInfo, name);
    }

    /**
     * A list of size 0 routes to showNon and any other size shows the items; requires a parsed
     * bean.
     */
    private void showResult() {
        if(bean.getData().size() != 0){
            view.showList(bean.getData());
        }else {
            view.showNon();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventShopListThread(ShopListEvent event) {
        String action = event.getData();
        Log.i(TAG, " ShopListViewEvent:" + action);
        // Only this action causes work, on the main thread, after the callback has stored the new
        // bean.
        if (action == "EVENT_UPDATE_SHOP_LISTVIEW") {
            showResult();
            getNextPage();
        }
    }

    /**
     * Returns the next-page value the server put in the response's other section; valid only after
     * a response has been parsed.
     */
    public String getNextPage() {
        return bean.getOther().getNext();
    }

    private void loadShops(String brandId, String aroundInfo, String name) throws Exception {
        // The first non-null criterion wins, e.g. brandId "5" with a name also set still searches
        // by brand only.
        if (brandId != null) {
            // Brand search sends its id in the query string of a POST with no body parameters.
            String url = ServerAPI.baseUrl + "/gc_community/member/search/searchGoodsList.do?brandId=" + brandId;
            Log.e("---------url---", url);
            AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
            asyncHttpClient.post(url, new TextHttpResponseHandler() {
                @Override
                public void onSuccess(int i, Header[] headers, String s) {
                    try {
                        Log.e(TAG, "response" + s);
                        Gson gson = new Gson();
                        // No server code is checked; any parsable response posts the update event,
                        // while an exception shows the empty state.
                        bean = gson.fromJson(s, ShopListBean.class);
                        Log.d(TAG, "ShopListView---111-----" + bean.getOther());
                        shopList = bean.getData();
                        Log.d(TAG, "ShopListView---mcp-----" + bean.getData());
                        ShopListEvent shopListEvent = new ShopListEvent("EVENT_UPDATE_SHOP_LISTVIEW");
                        EventBus.getDefault().post(shopListEvent);
                        Log.e(TAG, "successsuccess");
                    } catch (Exception e) {
                        e.printStackTrace();
                        view.showNon();
                    }
                }

                // A network failure shows the empty state, so a failed search looks the same as
                // one with no results.
                @Override
                public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                    Log.e(TAG, "failure");
                    view.showNon();
                }
            });
        } else if (aroundInfo != null) {
            String url = ServerAPI.baseUrl + "/gc_community/member/neighborhoodShop/getSurroundingShopList.do";
            RequestParams params = new RequestParams();
            params.put("keyword", aroundInfo);
            Log.e("---------url---", url);
            AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
            asyncHttpClient.post(url, params, new TextHttpResponseHandler() {
                @Override
                public void onSuccess(int i, Header[] headers, String s) {
                    try {
                        Log.e(TAG, "response" + s);
                        Gson gson = new Gson();
                        bean = gson.fromJson(s, ShopListBean.class);
                        Log.d(TAG, "ShopListView---111-----" + bean.getOther());
                        shopList = bean.getData();
                        Log.d(TAG, "ShopListView---mcp-----" + bean.getData());
                        ShopListEvent shopListEvent = new ShopListEvent("EVENT_UPDATE_SHOP_LISTVIEW");
                        EventBus.getDefault().post(shopListEvent);
                        Log.e(TAG, "successsuccess");
                    } catch (Exception e) {
                        e.printStackTrace();
                        view.showNon();
                    }
                }

                @Override
                public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                    Log.e(TAG, "failure");
                    view.showNon();
                }
            });
        } else if (name != null) {
            String url = ServerAPI.baseUrl + "/gc_community/member/search/searchGoodsList.do";
            RequestParams params = new RequestParams();
            // With paging on, the name search asks for page 1 with 15 items per page.
            if (usePaging) {
                params.put("name", name);
                params.put("pageNum", 1);
                params.put("numPerPage", 15);
            }
            Log.e("---------url---", url);
            // Only this branch uses the context-based client from HttpClientUtils; the brand and
            // area searches build a fresh AsyncHttpClient.
            AsyncHttpClient asyncHttpClient = HttpClientUtils.getClient(getContext());
            asyncHttpClient.post(url, params, new TextHttpResponseHandler() {
                @Override
                public void onSuccess(int i, Header[] headers, String s) {
                    try {
                        Log.e(TAG, "response" + s);
                        Gson gson = new Gson();
                        bean = gson.fromJson(s, ShopListBean.class);
                        Log.d(TAG, "ShopListView---111-----" + bean.getOther());
                        shopList = bean.getData();
                        Log.d(TAG, "ShopListView---mcp-----" + bean.getData());
                        ShopListEvent shopListEvent = new ShopListEvent("EVENT_UPDATE_SHOP_LISTVIEW");
                        EventBus.getDefault().post(shopListEvent);
                        Log.e(TAG, "successsuccess");
                    } catch (Exception e) {
                        e.printStackTrace();
                        view.showNon();
                    }
                }

                @Override
                public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                    Log.e(TAG, "failure");
                    view.showNon();
                }
            });
        }
    }
}

/*
 * Loads shop lists for the nearby-shops screen and hands them to the view through EventBus.
 * loadAroundShops, loadDefaultAroundShops and searchShops only build request parameters and pass
 * them to loadShops, which posts them to the surrounding-shop API. The reply handler stores the
 * parsed list and posts a ListViewEvent. onEventAroundThread then shows one of the two lists, or
 * the empty state, on the main thread. The coordinates saved by loadAroundShops are reused by
 * later keyword searches.
 */
package com.cydavel.nature.modules.home.around;

import android.util.Log;

import com.cydavel.nature.base.ContextHolder;
import com.cydavel.nature.constants.ServerAPI;
import com.cydavel.nature.event.ListViewEvent;
import com.cydavel.nature.modle.item.AroundData;
import com.cydavel.nature.modle.item.AroundSearchData;
import com.cydavel.nature.modules.iv.AroundView;
import com.valremex.utils.HttpClientUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Presenter of AroundActivity: nearby shops around a point, the default list, and a keyword search.
 * Replies are {other:{code}, data:[{id, shopName, lstData:[ListData]}]}.
 */
public class AroundPresenter extends ContextHolder {
    private static String TAG = AroundPresenter.class.getName();
    private AroundView view;
    private List<AroundData> aroundList;
    private List<AroundSearchData> searchList;
    /** true while the last reply is a keyword search */
    private boolean isSearch;
    /**
     * Last position passed to loadAroundShops; both stay 0 until it is first called.
     */
    private double lat;
    private double lng;

    public AroundPresenter(AroundActivity activity) {
        this.view = activity;
        setContext(activity);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAroundThread(ListViewEvent event) {
        String action = event.getData();
        if (ListViewEvent.UPDATE_LISTVIEW.equals(action)) {
            if (isSearch) {
                view.showAroundSearchList(searchList);
            } else {
                view.showAroundList(aroundList);
            }
        } else if (ListViewEvent.NODATA_LISTVIEW.equals(action)) {
            view.showNon();
        }
    }

    // 定位由界面完成，结果再回到 loadAroundShops
    public void requestLocation() {
        view.getLOcation();
    }

    public void loadAroundShops(double lat, double lng) {
        this.lat = lat;
        this.lng = lng;
        RequestParams params = new RequestParams();
        params.put("lat", lat);
        params.put("lng", lng);
        loadShops(params, false);
    }

    /**
     * Without a position the server answers its default list.
     */
    public void loadDefaultAroundShops() {
        loadShops(new RequestParams(), false);
    }

    public void searchShops(String keyword) {
        RequestParams params = new RequestParams();
        params.put("keyword", keyword);
        // Coordinates are sent only once a position is known. Before loadAroundShops both are 0
        // and the search sends the keyword alone; after loadAroundShops(30.5, 114.3) both values
        // go with the keyword.
        if (lat != 0 || lng != 0) {
            params.put("lat", lat);
            params.put("lng", lng);
        }
        loadShops(params, true);
    }

    private void loadShops(RequestParams params, final boolean search) {
        String url = ServerAPI.baseUrl + ServerAPI.surroundingShopList;
        AsyncHttpClient client = HttpClientUtils.getClient(getContext());
        client.post(url, params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                // Starts as the no-data action and becomes the update action only when the reply
                // code is 200 and the data array has at least one element. A parsing error leaves
                // it as no data, so each successful reply posts a single event.
                String action = ListViewEvent.NODATA_LISTVIEW;
                try {
                    JSONObject json = new JSONObject(s);
                    if (json.getJSONObject("other").getInt("code") == 200) {
                        String data = json.getJSONArray("data").toString();
                        Gson gson = new Gson();
                        int size;
                        if (search) {
                            searchList = gson.fromJson(data, new TypeToken<List<AroundSearchData>>() {
                            }.getType());
                            size = searchList.size();
                        } else {
                            aroundList = gson.fromJson(data, new TypeToken<List<AroundData>>() {
                            }.getType());
                            size = aroundList.size();
                        }
                        // The flag changes only on a code-200 reply, so a failed search keeps the
                        // previous mode. A code-200 reply with an empty data array still replaces
                        // the stored list and sets the mode, yet the no-data event is posted.
                        isSearch = search;
                        if (size > 0) {
                            action = ListViewEvent.UPDATE_LISTVIEW;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                EventBus.getDefault().post(new ListViewEvent(action));
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                // A failed request also ends in the no-data state, so the view receives an event
                // either way.
                Log.e(TAG, "failure " + s);
                EventBus.getDefault().post(new ListViewEvent(ListViewEvent.NODATA_LISTVIEW));
            }
        });
    }
}

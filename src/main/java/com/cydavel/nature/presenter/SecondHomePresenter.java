/*
 * Drives a home screen that lists recommended goods and walks a user through opening a shop,
 * fetching JSON over HTTP and handing each result to the UI through EventBus. Network callbacks
 * parse a response with Gson into a field (shopList, checkShop, template), then post a
 * SecondHomeEvent carrying a string. onEventSecondHomeREThread receives that event on the main
 * thread, reads the stored field and updates titleView, so each field is written before its event
 * is posted. The open-shop chain goes checkAccountMember, then checkShopStatus for registered
 * members, while addShop reports its outcome through its own events.
 */
package com.cydavel.nature.presenter;

import android.util.Log;

import com.cydavel.nature.base.ContextHolder;
import com.cydavel.nature.event.SecondHomeEvent;
import com.cydavel.nature.constants.ServerAPI;
import com.cydavel.nature.modle.CheckShopBean;
import com.cydavel.nature.modle.InterfaceTemplate;
import com.cydavel.nature.modle.RegCheckBean;
import com.cydavel.nature.modle.ShopListBean;
import com.cydavel.nature.modle.item.ShopListData;
import com.cydavel.nature.modules.iv.SecondRETitleView;
import com.valremex.utils.HttpClientUtils;
import com.valremex.utils.ToastUtils;
import com.bigkoo.svprogresshud.SVProgressHUD;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SecondHomePresenter extends ContextHolder {

    private static String TAG = SecondHomePresenter.class.getName();
    /**
     * Set to the same list as shopList's data after each successful recommend-goods or
     * search-goods response.
     */
    private List<ShopListData> goodsList;
    private SecondRETitleView titleView;
    /**
     * Last parsed recommend list, written by both list loaders and read by showRecommendList once
     * the update event arrives.
     */
    private ShopListBean shopList;
    /**
     * Written by checkShopStatus before it posts EVENT_GET_CHECKCODE; getCheckStatus reads it.
     */
    private CheckShopBean checkShop;
    /**
     * Holds the last parsed addShop response.
     */
    private InterfaceTemplate template;


    public SecondHomePresenter(SecondRETitleView titleView) {
        this.titleView = titleView;
    }

    /*
    公共接口
     */
    public void loadTagGoods() {
        // Reads the tag id from the view at call time, so the list follows whatever tag the view
        // currently reports.
        fetchRecommendGoods(titleView.getTagId());
    }


    //主线程——更新UI
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSecondHomeREThread(SecondHomeEvent event) {
        // Runs on the main thread, and only while this presenter is registered with the default
        // EventBus. The event string picks the branch, and each branch uses state that a network
        // callback stored before posting.
        String message = event.getData();
        Log.i(TAG, "SecondHomeReEvent:" + message);
        if ("EVENT_UPDATE_TITLE_LISTVIEW" == message) {
            showRecommendList();
        } else if ("EVENT_GET_CHECKCODE" == message) {
            // Reads the parsed status, then navigates and closes the progress dialog that
            // checkShopStatus opened.
            getCheckStatus();
            titleView.goOtherActivity();
            titleView.deleDialog();
        } else if ("EVENT_UPDATE_SHOPVIEW" == message) {
            // Both shop outcomes close the dialog that addShop opened; only the order of toast and
            // dismissal differs between the two failure branches.
            titleView.goOpenShop();
            titleView.deleDialog();
        } else if ("EVENT_UPDATE_SHOPFAILURE" == message) {
            titleView.showFailureToast();
            titleView.deleDialog();
        } else if ("EVENT_GET_ONFAILURE" == message) {
            titleView.deleDialog();
            titleView.showFailureToast();
        }

    }

    /**
     * Dereferences checkShop and its data, so it is only meaningful after checkShopStatus has
     * parsed a response.
     */
    public int getCheckStatus() {
        return checkShop.getData().getStatus();
    }

    /*
    显示推荐商品列表
    */
    public void showRecommendList() {
        // An empty list shows the error view instead of an empty adapter; for example, a response
        // with 0 items calls showErrorView, and 5 items go to setAdapeter.
        if (shopList.getData().size() == 0) {
            titleView.showErrorView();
        } else {
            titleView.setAdapeter(shopList.getData());
        }
    }

    /*
    获取指定标签的推荐商品列表
    */
    public void fetchRecommendGoods(String tagId){
        // The tag id is appended to the query string as-is.
        String url=ServerAPI.baseUrl + "/gc_community/member/home/getRecommendGoodsList.do?recommendGoodsTagId="+tagId;
        new AsyncHttpClient().get(url,new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {

                    Log.e(TAG, "response" + responseString);
                    ShopListBean shopList2 = new Gson().fromJson(responseString, ShopListBean.class);
                    // A clone of the parsed bean, not the parsed instance itself, becomes
                    // shopList.
                    shopList = (ShopListBean) shopList2.clone();
                    goodsList = shopList.getData();
                    SecondHomeEvent event = new SecondHomeEvent("EVENT_UPDATE_TITLE_LISTVIEW");
                    EventBus.getDefault().post(event);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // A transport failure only logs and posts no event.
                Log.e(TAG, "failure");
            }
        });
    }

    /*
     获取搜索推荐的商品列表
     */
    public void loadSearchGoods(){

        // Same parsing and event as fetchRecommendGoods, so search results and tag results share
        // shopList and the same list view.
        String url=ServerAPI.baseUrl+"/gc_community/member/search/getRecommendSearchGoodsList.do?number=-1";
        new AsyncHttpClient().get(url,new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {

                    Log.e(TAG, "response" + responseString);
                    ShopListBean shopList2 = new Gson().fromJson(responseString, ShopListBean.class);
                    shopList = (ShopListBean) shopList2.clone();
                    goodsList = shopList.getData();
                    SecondHomeEvent event = new SecondHomeEvent("EVENT_UPDATE_TITLE_LISTVIEW");
                    EventBus.getDefault().post(event);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Log.e(TAG, "failure");
            }
        });
    }


    /*
    开店接口
     */

    /**
     * 校验用户是否为注册用户
     */
    public void checkAccountMember(){
        String url=ServerAPI.regCheck;
        HttpClientUtils.getClient(getContext()).post(url,new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                // Gson returns null for an empty body, so a null bean and a bean without data are
                // both reported as a network failure.
                RegCheckBean regCheckBean= new Gson().fromJson(responseString, RegCheckBean.class);
                if (regCheckBean == null || regCheckBean.getData() == null) {
                    ToastUtils.showToast(getContext(),"网络请求失败，请检查网络！");
                    return;
                }
                // Only registered members go on to the shop check; others see the server's
                // description text in an error HUD.
                if (regCheckBean.getData().isAccountMember()){
                    checkShopStatus();
                }else {
                    new SVProgressHUD(getContext()).showErrorWithStatus(regCheckBean.getData().getDes());
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                ToastUtils.showToast(getContext(),"网络请求失败，请检查网络！");
            }
        });
    }

    public void checkShopStatus() {
        // The dialog opened here is closed by the event handler in both outcomes,
        // EVENT_GET_CHECKCODE and EVENT_GET_ONFAILURE.
        titleView.showDialog();
        String url = ServerAPI.baseUrl + "/gc_community/client/msShopApply/checkShop.do";
        HttpClientUtils.getClient(super.getContext()).post(url, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                try {
                    Gson gson = new Gson();
                    Log.d("responseString", s);
                    checkShop = gson.fromJson(s, CheckShopBean.class);
                    SecondHomeEvent event = new SecondHomeEvent("EVENT_GET_CHECKCODE");
                    EventBus.getDefault().post(event);
                } catch (Exception e) {
                    e.printStackTrace();
                    // A parse failure is turned into the failure event so the dialog still closes.
                    EventBus.getDefault().post(new SecondHomeEvent("EVENT_GET_ONFAILURE"));
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                SecondHomeEvent event = new SecondHomeEvent("EVENT_GET_ONFAILURE");
                EventBus.getDefault().post(event);

            }
        });
    }

    public void addShop() {
        // Opens the progress dialog that the SHOPVIEW, SHOPFAILURE or GET_ONFAILURE branch of the
        // event handler later closes.
        titleView.showDialog();
        String url = ServerAPI.baseUrl + "/gc_community/client/msShopApply/addShop.do";
        HttpClientUtils.getClient(super.getContext()).post(url, new RequestParams(), new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                try {
                    Gson gson = new Gson();
                    template = gson.fromJson(s, InterfaceTemplate.class);
                    // The code arrives as a string. A non-numeric or missing code throws, which is
                    // caught and reported as a failure. Only exactly 200 counts as success.
                    if (Integer.parseInt(template.getOther().getCode()) == 200) {
                        SecondHomeEvent event = new SecondHomeEvent("EVENT_UPDATE_SHOPVIEW");
                        EventBus.getDefault().post(event);
                    } else {
                        SecondHomeEvent event = new SecondHomeEvent("EVENT_UPDATE_SHOPFAILURE");
                        EventBus.getDefault().post(event);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    EventBus.getDefault().post(new SecondHomeEvent("EVENT_UPDATE_SHOPFAILURE"));
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                // A transport failure uses the generic failure event, whose branch also closes the
                // dialog and shows the failure toast.
                SecondHomeEvent event = new SecondHomeEvent("EVENT_GET_ONFAILURE");
                EventBus.getDefault().post(event);

            }
        });
    }
}

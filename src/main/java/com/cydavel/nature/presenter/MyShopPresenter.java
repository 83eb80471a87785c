/*
 * Drives the seller's own shop screen: it fetches the shop preview and the goods lists over HTTP,
 * and lists or unlists goods by id, either one at a time or as a comma-joined selection taken from
 * the view. Each request parses the JSON reply with Gson into a field (goodsBean, shopBean or
 * templateBean) and then posts a MyShopEvent saying whether the code was 200.
 * onEventMyShopViewThread receives that event on the main thread and reads those fields to update
 * the view. A bulk take-down or put-up that succeeds leads, through its event, to loadGoods
 * reloading one list, so the chain runs request, event, view update, next request. Events reach
 * the handler only while this object is registered with the default EventBus.
 */
package com.cydavel.nature.presenter;

import android.content.Context;

import com.cydavel.nature.base.ContextHolder;
import com.cydavel.nature.constants.ServerAPI;
import com.cydavel.nature.event.MyShopEvent;
import com.cydavel.nature.modle.InterfaceTemplate;
import com.cydavel.nature.modle.SellGoodsBean;
import com.cydavel.nature.modle.SellerShopBean;
import com.cydavel.nature.modules.iv.MyShopView;
import com.valremex.utils.HttpClientUtils;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyShopPresenter extends ContextHolder {
    /**我的店铺接口M+V层*/
    private MyShopView view;
    /**
     * Latest goods list reply, written by the loadGoods callback and read by the EVENT_UPDATE_VIEW
     * branch, so that branch relies on a loadGoods reply having been parsed first.
     */
    private SellGoodsBean goodsBean;
    /**
     * Latest shop preview reply, set by loadShop before it posts EVENT_UPDATE_SHOPVIEW, which is
     * what lets showShop dereference it.
     */
    private SellerShopBean shopBean;
    /**
     * Reply of the most recent list or unlist request; all four of those methods write here, so
     * each overwrites the last.
     */
    private InterfaceTemplate templateBean;
    /**
     * Hands the context to ContextHolder, where getContext() later supplies it to
     * HttpClientUtils.getClient for every request in this class.
     */
    public MyShopPresenter(MyShopView view, Context context){
        this.view = view;
        setContext(context);
    }
    /**
     * Runs on the main thread, so the view calls below happen there. Matching uses ==, which
     * compares references; it matches the events this class posts because they are built from
     * identical string literals, which Java interns.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMyShopViewThread(MyShopEvent event){
        String type = event.getData();
        // Follows a successful loadGoods; the current tab picks which grid receives the same goods
        // list.
        if("EVENT_UPDATE_VIEW" == type){
            getGoodsBean();
            // getCurrentTab() selects the grid: 0 for the default grid, 1 for the shelves grid and 2 for
            // the out grid. Any other value leaves the grid as it was.
            if(view.getCurrentTab() == 0){
                view.showGridView(goodsBean.getData());
            }else if(view.getCurrentTab() == 1){
                view.showGridShelvesView(goodsBean.getData());
            }else if(view.getCurrentTab() == 2){
                view.showGridOutView(goodsBean.getData());
            }
        }else if("EVENT_UPDATE_FAILURE" == type){

        }else if("EVENT_UPDATE_SHOPVIEW" == type){
            // Reached after loadShop gets code 200; the shop-failure branch below is empty, so a
            // rejected preview leaves the screen as it was.
            showShop();
        }else if("EVENT_UPDATE_SHOPFAILURE" == type){

        }else if("EVENT_UPDATE_GRIDVIEW" == type){
            // Follows a successful bulk take-down: after the toast it reloads the list with enable
            // 1.
            view.ToastSuccess();
            loadGoods(1);
        }else if("EVENT_UPDATE_GRIDVIEWFAILURE" == type){
            view.ToastDefault();
        }else if("EVENT_UPDATE_OUTGRIDVIEW" == type){
            // Follows a successful bulk put-up: after the toast it reloads the list with enable 0.
            view.ToastUpSuccess();
            loadGoods(0);
        }else if("EVENT_UPDATE_OUTGRIDVIEWFAILURE" == type){
            view.ToastUoDefault();
        }
    }
    /**
     * Requires shopBean from a successful loadShop. Fills logo, name and announcement, putting a
     * fixed prefix before the description, and fills the default grid from the preview's own goods
     * list rather than from goodsBean.
     */
    public void showShop(){
        view.showShopImage(shopBean.getData().getShop().getShopLogo());
        view.showShopName(shopBean.getData().getShop().getShopName());
        view.showShopIntro("店铺公告："+shopBean.getData().getShop().getDes());
        view.showGridView(shopBean.getData().getListMSGoods());
    }
    /**
     * 获取商品列表
     */
    public void loadGoods(int enable){
        // The reply lands in goodsBean and is shown by the event handler. A non-200 code posts an
        // event the handler ignores, a parse error or non-numeric code (Integer.parseInt throws)
        // is caught and only printed, and a transport failure reaches an empty onFailure, so in
        // all three cases the view stays unchanged.
        String url = ServerAPI.baseUrl+"/gc_community/memberSeller/goods/getMSGoodsList.do";
        AsyncHttpClient client = HttpClientUtils.getClient(getContext());
        RequestParams params  = new RequestParams();
        params.put("enable",enable);//0表示仓库中，1表示上架
        client.post(url,params,new TextHttpResponseHandler(){
            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                try{
                    Gson gson = new Gson();
                    goodsBean = gson.fromJson(s,SellGoodsBean.class);
                    if(Integer.parseInt(goodsBean.getOther().getCode()) == 200){
                        MyShopEvent event = new MyShopEvent("EVENT_UPDATE_VIEW");
                        EventBus.getDefault().post(event);

                    }else{
                        MyShopEvent event = new MyShopEvent("EVENT_UPDATE_FAILURE");
                        EventBus.getDefault().post(event);
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {

            }
        });
    }
    /**
     * Returns the last parsed goods reply, or null until a loadGoods reply has been parsed.
     */
    public SellGoodsBean getGoodsBean(){
        return goodsBean;
    }

    /**
     * 预览店铺接口
     */
    public void loadShop(){
        // Posts with no parameters; a code of 200 leads to showShop through EVENT_UPDATE_SHOPVIEW,
        // and anything else leaves the screen unchanged.
        String url = ServerAPI.baseUrl+"/gc_community/memberSeller/shop/previewShop.do";
        AsyncHttpClient client = HttpClientUtils.getClient(getContext());
        client.post(url,new TextHttpResponseHandler(){
            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                try{
                    Gson gson = new Gson();
                    shopBean = gson.fromJson(s,SellerShopBean.class);
                    if(Integer.parseInt(shopBean.getOther().getCode()) == 200){
                        MyShopEvent event = new MyShopEvent("EVENT_UPDATE_SHOPVIEW");
                        EventBus.getDefault().post(event);

                    }else{
                        MyShopEvent event = new MyShopEvent("EVENT_UPDATE_SHOPFAILURE");
                        EventBus.getDefault().post(event);
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {

            }
        });
    }
    /**
     * 定向批量下架商品接口
     */
    public void takeDownSelected(){
        String url = ServerAPI.baseUrl+"/gc_community/memberSeller/goods/disableMSGoods.do";
        AsyncHttpClient client = HttpClientUtils.getClient(getContext());
        RequestParams params  = new RequestParams();
        // Joins the view's selected ids with commas and trims the final one: a selection of "a"
        // and "b" builds "a,b," and sends "a,b"; an empty selection never gains a comma and sends
        // an empty string.
        StringBuilder sb = new StringBuilder();
        for(String tmp: view.getUpList()){
            sb.append(tmp);
            sb.append(",");
        }
        String str = sb.toString();
        if(sb.toString().endsWith(",")){
            str = sb.toString().substring(0,sb.length()-1);
        }
        System.out.println(str);
        params.put("lstGoodsId",str);
        client.post(url,params,new TextHttpResponseHandler(){
            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                try{
                    // The selection is cleared only once the server confirms the take-down.
                    Gson gson = new Gson();
                    templateBean = gson.fromJson(s,InterfaceTemplate.class);
                    // On code 200 the EVENT_UPDATE_GRIDVIEW handler shows ToastSuccess and reloads
                    // the enable 1 list, and this callback also shows its own toast. Any other
                    // code, or any exception while parsing, posts EVENT_UPDATE_GRIDVIEWFAILURE,
                    // which shows ToastDefault.
                    if(Integer.parseInt(templateBean.getOther().getCode()) == 200){
                        view.clearUpList();
                        MyShopEvent event = new MyShopEvent("EVENT_UPDATE_GRIDVIEW");
                        EventBus.getDefault().post(event);
                        view.showToast("下架成功");
                    }else{
                        MyShopEvent event = new MyShopEvent("EVENT_UPDATE_GRIDVIEWFAILURE");
                        EventBus.getDefault().post(event);
                    }
                }catch(Exception e){
                    e.printStackTrace();
                    EventBus.getDefault().post(new MyShopEvent("EVENT_UPDATE_GRIDVIEWFAILURE"));
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {

            }
        });
    }

    /**
     * 单点下架
     * @param id
     */
    public void takeDown(String id){
        // Sends a single id in the same lstGoodsId field the bulk form uses. Success only shows a
        // toast and posts no reload event, so no grid is refreshed from here; a rejected code or a
        // parse error posts EVENT_UPDATE_GRIDVIEWFAILURE.
        String url = ServerAPI.baseUrl+"/gc_community/memberSeller/goods/disableMSGoods.do";
        AsyncHttpClient client = HttpClientUtils.getClient(getContext());
        RequestParams params  = new RequestParams();
        params.put("lstGoodsId",id);
        client.post(url,params,new TextHttpResponseHandler(){
            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                try{
                    Gson gson = new Gson();
                    templateBean = gson.fromJson(s,InterfaceTemplate.class);
                    if(Integer.parseInt(templateBean.getOther().getCode()) == 200){
                        view.showToast("下架成功");
                    }else{
                        EventBus.getDefault().post(new MyShopEvent("EVENT_UPDATE_GRIDVIEWFAILURE"));
                    }
                }catch(Exception e){
                    e.printStackTrace();
                    EventBus.getDefault().post(new MyShopEvent("EVENT_UPDATE_GRIDVIEWFAILURE"));
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {

            }
        });
    }
    /**
     *定向批量上架商品接口
     */
    public void putUpSelected(){
        String url = ServerAPI.baseUrl+"/gc_community/memberSeller/goods/enableMSGoods.do";
        AsyncHttpClient client = HttpClientUtils.getClient(getContext());
        RequestParams params  = new RequestParams();
        // Same comma join and trailing-comma trim as takeDownSelected, applied to the view's other
        // selection list.
        StringBuilder sb = new StringBuilder();
        for(String tmp: view.getDowList()){
            sb.append(tmp);
            sb.append(",");
        }
        String str = sb.toString();
        if(sb.toString().endsWith(",")){
            str = sb.toString().substring(0,sb.length()-1);
        }
        params.put("lstGoodsId",str);
        client.post(url,params,new TextHttpResponseHandler(){
            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                try{
                    Gson gson = new Gson();
                    templateBean = gson.fromJson(s,InterfaceTemplate.class);
                    // On code 200 the event handler shows ToastUpSuccess and reloads the enable 0
                    // list. Unlike takeDownSelected, a parse error here only prints the trace and
                    // posts no event.
                    if(Integer.parseInt(templateBean.getOther().getCode()) == 200){
                        MyShopEvent event = new MyShopEvent("EVENT_UPDATE_OUTGRIDVIEW");
                        EventBus.getDefault().post(event);
                        // The selection is cleared and the toast is shown only on success.
                        view.clearDowList();
                        view.showToast("上架成功");
                    }else{

                        MyShopEvent event = new MyShopEvent("EVENT_UPDATE_OUTGRIDVIEWFAILURE");
                        EventBus.getDefault().post(event);
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {

            }
        });
    }
    /**
     * 单点上架
     * @param id
     */
    public void putUp(String id){
        // Single-item form of putUpSelected: success shows a toast without posting a reload event,
        // while a rejected code or a parse error posts EVENT_UPDATE_OUTGRIDVIEWFAILURE, which
        // shows ToastUoDefault.
        String url = ServerAPI.baseUrl+"/gc_community/memberSeller/goods/enableMSGoods.do";
        AsyncHttpClient client = HttpClientUtils.getClient(getContext());
        RequestParams params  = new RequestParams();
        params.put("lstGoodsId",id);
        client.post(url,params,new TextHttpResponseHandler(){
            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                try{
                    Gson gson = new Gson();
                    templateBean = gson.fromJson(s,InterfaceTemplate.class);
                    if(Integer.parseInt(templateBean.getOther().getCode()) == 200){
                        view.showToast("上架成功");
                    }else{
                        EventBus.getDefault().post(new MyShopEvent("EVENT_UPDATE_OUTGRIDVIEWFAILURE"));
                    }
                }catch(Exception e){
                    e.printStackTrace();
                    EventBus.getDefault().post(new MyShopEvent("EVENT_UPDATE_OUTGRIDVIEWFAILURE"));
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {

            }
        });
    }
}

/*
 * Loads a seller's profile page from several endpoints and fills SellersCenterView with the
 * results. Each load method sends a POST or GET, parses the JSON with Gson into a field, and
 * treats a response code string that parses to 200 as success. It then posts a SellersCenterEvent,
 * which onEventSellerViewThread handles on the main thread by matching the event string and
 * reading the stored field. Failure events reach branches that do nothing, and transport failures
 * and parse exceptions post no event at all, so the view keeps what it showed before.
 */
package com.cydavel.nature.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.cydavel.nature.base.ContextHolder;
import com.cydavel.nature.event.SellersCenterEvent;
import com.cydavel.nature.constants.ServerAPI;
import com.cydavel.nature.modle.AdvertisementBean;
import com.cydavel.nature.modle.InterfaceTemplate;
import com.cydavel.nature.modle.OpenImBean;
import com.cydavel.nature.modle.OtherInfo;
import com.cydavel.nature.modle.SellerShopBean;
import com.cydavel.nature.modle.ShopListBean;
import com.cydavel.nature.modle.ShowBean;
import com.cydavel.nature.modules.iv.SellersCenterView;
import com.valremex.utils.HttpClientUtils;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SellersCenterPresenter extends ContextHolder {
    private SellersCenterView view;
    private OtherInfo info;
    /**
     * Shared by followMember and unfollowMember; whichever response arrives last overwrites it.
     */
    private InterfaceTemplate template;
    /**
     * Each response field below stays null until its load method parses a response, and it is
     * written before the matching success event is posted.
     */
    private SellerShopBean shopInfo;
    private OpenImBean imInfo;
    private AdvertisementBean advertisement;
    private ShowBean showInfo;
    private ShopListBean recommendList;

    /**
     * Storing the context here gives every HttpClientUtils.getClient(super.getContext()) call
     * below a context to build its client from.
     */
    public SellersCenterPresenter(SellersCenterView view,Context context) {
        this.view = view;
        super.setContext(context);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSellerViewThread(SellersCenterEvent event) {
        // Main-thread subscriber; it receives events only while registered with the default
        // EventBus. Each success branch reads the field its loader filled in just before posting.
        String message = event.getData();
        if("EVENT_UPDATE_VIEW"==message){
            // The getter's return value is not used; the lines below read the info field directly.
            getInfo();
            view.setUserPic(info.getData().getIcon());
            view.setUserName(info.getData().getNickName());
            view.setAttention(info.getData().getFollow());
            view.setFans(info.getData().getFans());
            view.setIntroduction(info.getData().getSignature());
            view.setIsGuanZhu(info.getData().isGuanzhu());
            // Passes the has-open-shop flag to the view, which decides the shop section from it.
            view.getShopInfo(info.getData().isHasOpenShop());
            // The nickname fills three labels: the name, the shop title and the video title.
            view.setWhoShop(info.getData().getNickName());
            view.setWhoVido(info.getData().getNickName());
            // The is-self flag decides what the view shows for the user's own page.
            view.setVisibility(info.getData().isSelf());
        }else if("EVENT_UPDATE_FAILURE"==message){

        }else if("EVENT_UPDATE_SHOPVIEW"==message){
            // Return value unused; the checks below read shopInfo directly.
            getShopInfo();
            // Each of indexes 0 to 2 is read only when the shop list holds that many goods. A
            // missing item or an empty image string skips that slot, leaving its previous
            // image.
            if(shopInfo.getData().getListMSGoods().size()>0 && !TextUtils.isEmpty(shopInfo.getData().getListMSGoods().get(0).getFirstGoodsImages())){
                view.setImg1(shopInfo.getData().getListMSGoods().get(0).getFirstGoodsImages());
            }
            if(shopInfo.getData().getListMSGoods().size()>1 && !TextUtils.isEmpty(shopInfo.getData().getListMSGoods().get(1).getFirstGoodsImages())){
                view.setImg2(shopInfo.getData().getListMSGoods().get(1).getFirstGoodsImages());
            }
            if(shopInfo.getData().getListMSGoods().size()>2 && !TextUtils.isEmpty(shopInfo.getData().getListMSGoods().get(2).getFirstGoodsImages())){
                view.setImg3(shopInfo.getData().getListMSGoods().get(2).getFirstGoodsImages());
            }
        }else if("EVENT_UPDATE_SHOPFAILURE"==message){

        }else if("EVENT_UPDATE_IMVIEW"==message){
            // The IM session is opened with this user's own id and password plus the seller's id
            // as the chat partner.
            view.openIm(imInfo.getData().getOpenImMySelf().getUserId(),
                    imInfo.getData().getOpenImMySelf().getPassword(),
                    imInfo.getData().getOpenImOther().getUserId());

        }else if("EVENT_UPDATE_IMFAILURE"==message){

        }else if("EVENT_UPDATE_ADVIEW"==message){
            // The picture goes to the view; the link getter runs as well, but its returned link is
            // not used here.
            view.getAdvertisement(advertisement.getData().getPicture());
            getAdvertisementLink();
        }else if("EVENT_UPDATE_ADFAILURE"==message){

        }else if("EVENT_UPDATE_GUANZHUVIEW"==message){
            view.showUpSuccessToast();

        }else if("EVENT_UPDATE_GUANZHUFAILURE"==message){

        }else if("EVENT_UPDATE_SHOWVIEW"==message){
            // Hands the seller's show goods list to the grid.
            view.showGridView(showInfo.getData().getShowGoods());
        }else if("EVENT_UPDATE_SHOWFAILURE"==message){

        }else if("EVENT_UPDATE_OFFGUANZHUVIEW"==message){
            view.showOffSuccessToast();

        }else if("EVENT_UPDATE_OFFGUANZHUFAILURE"==message){

        }else if("EVENT_UPDATE_RECOMMED_VIEW"==message){
            // Fills slots 4 to 6 from the first three recommended items; loadRecommendGoods asks
            // the server for number=3.
            getRecommendList();
            view.setImg4(recommendList.getData().get(0).getLink());
            view.setImg5(recommendList.getData().get(1).getLink());
            view.setImg6(recommendList.getData().get(2).getLink());

        }
    }

    /*
    获取卖家用户基本信息
     */
    public OtherInfo getInfo() {
        // Null until loadInfo has parsed a response.
        return info;
    }

    /*
     获取卖家的有效三条商品信息
     */
    public SellerShopBean getShopInfo() {
        // Null until loadShop has parsed a response.
        return shopInfo;
    }

    /*
     获取推荐的三条商品信息
     */
    public ShopListBean getRecommendList() {
        // Null until loadRecommendGoods has parsed a response.
        return recommendList;
    }

    /*
    获取广告链接
     */
    public String getAdvertisementLink(){
        // Dereferences advertisement and its data, so it works only after loadAdvertisement has
        // parsed a response.
        return advertisement.getData().getLink();

    }

    /**
     * 加载卖家用户基本信息
     */
    public void loadInfo() {
        String url = ServerAPI.baseUrl + "/gc_community/member/center/info2.do";
        AsyncHttpClient client = HttpClientUtils.getClient(super.getContext());
        RequestParams params = new RequestParams();
        // The seller is identified by the view's id, sent as the form field id.
        params.put("id",view.getId());
        client.post(url, params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                try {
                    Gson gson = new Gson();
                    info = gson.fromJson(s, OtherInfo.class);
                    // The code arrives as a string; a non-numeric or missing code throws, is
                    // caught below, and posts no event.
                    if(Integer.parseInt(info.getOther().getCode())==200){
                        SellersCenterEvent event=new SellersCenterEvent("EVENT_UPDATE_VIEW");
                        EventBus.getDefault().post(event);
                    }else {
                        SellersCenterEvent event=new SellersCenterEvent("EVENT_UPDATE_FAILURE");
                        EventBus.getDefault().post(event);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // An empty handler: a transport failure leaves the profile fields unchanged.
            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {

            }
        });
    }

    /**
     * 加载卖家的有效三条商品信息
     */
    public void loadShop(){

        String url= ServerAPI.baseUrl+"/gc_community/member/center/previewMemberShop.do";
        AsyncHttpClient client=HttpClientUtils.getClient(super.getContext());
        RequestParams params=new RequestParams();
        // This endpoint takes the same view id under the field name memberId.
        params.put("memberId",view.getId());
        client.post(url, params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                try {
                    Gson gson=new Gson();
                     shopInfo  =gson.fromJson(s, SellerShopBean.class);
                    // A code other than 200 posts the shop failure event, whose handler branch is
                    // empty.
                    if (Integer.parseInt(shopInfo.getOther().getCode())==200){
                        SellersCenterEvent event=new SellersCenterEvent("EVENT_UPDATE_SHOPVIEW");
                        EventBus.getDefault().post(event);
                    }else {
                        SellersCenterEvent event =new SellersCenterEvent("EVENT_UPDATE_SHOPFAILURE");
                        EventBus.getDefault().post(event);
                    }

                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {

            }
        });

    }

    /**
     * 加载卖家IM信息
     */
    public void loadIm(){
        String url=ServerAPI.baseUrl +"/gc_community/member/aliOpenIm/getMemberOpenIm.do";
        AsyncHttpClient client=HttpClientUtils.getClient(super.getContext());
        RequestParams params=new RequestParams();
        // Sends the seller's id; the response carries both users' IM credentials, which the IMVIEW
        // branch uses.
        params.put("memberId",view.getId());
        client.post(url, params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                try {
                    Gson gson=new Gson();
                    imInfo=gson.fromJson(s,OpenImBean.class);
                    if(Integer.parseInt(imInfo.getOther().getCode())==200){
                       SellersCenterEvent event=new SellersCenterEvent("EVENT_UPDATE_IMVIEW");
                        EventBus.getDefault().post(event);
                    }else {
                        SellersCenterEvent event=new SellersCenterEvent("EVENT_UPDATE_IMFAILURE");
                        EventBus.getDefault().post(event);
                    }
                }catch (Exception e){
                    e.printStackTrace();}
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {

            }
        });

    }

    /**
     * 加载广告
     */
    public void loadAdvertisement(){
        String url=ServerAPI.baseUrl +"/gc_community/member/center/getAdvertisement.do";
        // This request sends no form parameters, so the advertisement does not depend on the
        // seller shown.
        HttpClientUtils.getClient(super.getContext()).post(url, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                try {
                    Gson gson =new Gson();
                    advertisement = gson.fromJson(s, AdvertisementBean.class);
                    if(Integer.parseInt(advertisement.getOther().getCode())==200){
                        SellersCenterEvent event=new SellersCenterEvent("EVENT_UPDATE_ADVIEW");
                        EventBus.getDefault().post(event);
                    }else {
                        SellersCenterEvent event=new SellersCenterEvent("EVENT_UPDATE_ADFAILURE");
                        EventBus.getDefault().post(event);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {

            }
        });
    }

    /**
     * 关注卖家用户
     */
    public void followMember(){
        String url=ServerAPI.baseUrl+"/gc_community/client/inter/mGuanzhu.do";
        RequestParams params=new RequestParams();
        params.put("id",view.getId());
        HttpClientUtils.getClient(super.getContext()).post(url, params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                try {
                    Gson gson=new Gson();
                    template=gson.fromJson(s,InterfaceTemplate.class);
                    // Success only shows a toast; the follow state in the view is not refreshed
                    // from this response.
                    if(Integer.parseInt(template.getOther().getCode())==200){
                        SellersCenterEvent event=new SellersCenterEvent("EVENT_UPDATE_GUANZHUVIEW");
                        EventBus.getDefault().post(event);
                    }else {
                        SellersCenterEvent event=new SellersCenterEvent("EVENT_UPDATE_GUANZHUFAILURE");
                        EventBus.getDefault().post(event);
                    }

                }catch (Exception e){
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {

            }
        });
    }

    /**
     * 取消关注卖家用户
     */
    public void unfollowMember(){
        String url=ServerAPI.baseUrl+"/gc_community/client/inter/mCclGuanzhu.do";
        RequestParams params=new RequestParams();
        // Same form field and parsing as followMember, but it posts the OFF events.
        params.put("id",view.getId());
        HttpClientUtils.getClient(super.getContext()).post(url, params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                try {
                    Gson gson=new Gson();
                    template=gson.fromJson(s,InterfaceTemplate.class);
                    if(Integer.parseInt(template.getOther().getCode())==200){
                        SellersCenterEvent event=new SellersCenterEvent("EVENT_UPDATE_OFFGUANZHUVIEW");
                        EventBus.getDefault().post(event);
                    }else {
                        SellersCenterEvent event=new SellersCenterEvent("EVENT_UPDATE_OFFGUANZHUFAILURE");
                        EventBus.getDefault().post(event);
                    }

                }catch (Exception e){
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {

            }
        });
    }

    /**
     * 加载用户的秀
     */
    public void loadShowGoods(){
        String url =ServerAPI.baseUrl+ "/gc_community/client/info/otherShowV6List.do";
        RequestParams params =new RequestParams();
        // The seller's id selects whose show goods are listed.
        params.put("id",view.getId());
        HttpClientUtils.getClient(super.getContext()).post(url, params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                try {
                    Gson gson =new Gson();
                    showInfo =gson.fromJson(s,ShowBean.class);
                    if (Integer.parseInt(showInfo.getOther().getCode())==200){
                        SellersCenterEvent event =new SellersCenterEvent("EVENT_UPDATE_SHOWVIEW");
                        EventBus.getDefault().post(event);
                    }else {
                        SellersCenterEvent event =new SellersCenterEvent("EVENT_UPDATE_SHOWFAILURE");
                        EventBus.getDefault().post(event);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {

            }
        });

    }

    /**
     * 加载推荐的三条商品信息
     */
    public void loadRecommendGoods(){
        String url=ServerAPI.baseUrl+"/gc_community/member/search/getRecommendSearchGoodsList.do?number=3";
        // Uses a fresh AsyncHttpClient GET instead of the HttpClientUtils client, so it does not
        // depend on the stored context.
        new AsyncHttpClient().get(url,new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                try {
                    Gson gson=new Gson();
                    recommendList=gson.fromJson(s, ShopListBean.class);
                    // A non-200 code posts nothing, because there is no recommend failure event.
                    if (Integer.parseInt(recommendList.getOther().getCode())==200){
                        SellersCenterEvent event=new SellersCenterEvent("EVENT_UPDATE_RECOMMED_VIEW");
                        EventBus.getDefault().post(event);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {

            }
        });
    }
}

/*
 * Shows one neighborhood shop: a banner picture and a grid of goods fetched from the server by
 * shopId. getShopList stores the parsed response in shopList3Bean and, on code 200, posts a
 * MessageEvent. The subscriber receives it on the main thread and calls showView, which reads the
 * stored bean. Registration on the default EventBus runs from onCreate to onDestroy.
 */
package com.cydavel.nature.modules.baseview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.cydavel.base.BaseActivity;
import com.cydavel.nature.ListView.MyGridView;
import com.cydavel.nature.R;
import com.cydavel.nature.event.MessageEvent;
import com.cydavel.nature.constants.ServerAPI;
import com.cydavel.nature.modle.GuanZhuBean;
import com.cydavel.nature.modle.ShopList3Bean;
import com.cydavel.nature.modules.baseadapter.ShopList3Adapter;
import com.valremex.utils.ActivityUtils;
import com.valremex.utils.HttpClientUtils;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.squareup.picasso.Picasso;

import cz.msebera.android.httpclient.Header;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShopList3Activity extends BaseActivity {

    private ImageView iv_1;
    private MyGridView mygridview;
    private ShopList3Adapter adapter;
    private String shopId,shopName;
    /**
     * Set by getShopList's response and read by showView, which runs after the update event.
     */
    private ShopList3Bean shopList3Bean;
    private GuanZhuBean guanZhuBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.aroundshoplist);
        ActivityUtils.addActivity(this);
        // Registered before the request starts, so the update event posted from the response has a
        // subscriber.
        EventBus.getDefault().register(ShopList3Activity.this);
        iv_1 = (ImageView) findViewById(R.id.iv_1);
        mygridview = (MyGridView) findViewById(R.id.mygridview);
        Intent intent = getIntent();
        shopId = intent.getStringExtra("shopId");
        shopName = intent.getStringExtra("shopName");
        this.setActionBarTitle(shopName);
        this.useWhiteActionBar();
        getShopList();
    }


    /**
     * The default bus is shared, so these messages reach every registered subscriber of
     * MessageEvent, not just this instance.
     */
    @Subscribe(threadMode = ThreadMode.MAIN) //在ui线程执行
    public void onEventshopThread(MessageEvent event){
        String message = event.getData();
        // Checks the message against the strings this class posts, and any other message is
        // ignored.
        if("EVENT_UPDATE_SHOP_VIEW" == message){
            showView();
        }else if("EVENT_SHOW_SUCCESSTOUST" == message){
            showSuccessToast();
        }else if("EVENT_SHOW_DEFAULTTOUST" == message){
            showDefaultToast();
        }
    }
    private void showView(){
        // Resizes the banner to the screen width by half of it, for example 1080 by 540 pixels.
        Picasso.with(this).load(shopList3Bean.getData().getPicture()).resize(getScreenWidth(), getScreenWidth() / 2).into(iv_1);
        // Only the goods of the first lstData entry are shown, and an empty list makes get(0)
        // throw.
        adapter = new ShopList3Adapter(shopList3Bean.getData().getLstData().get(0).getLstGoods(),ShopList3Activity.this);
        Log.e("111",shopList3Bean.getData().getLstData()+"");
        mygridview.setAdapter(adapter);
    }
    private void getShopList(){
        String url = ServerAPI.baseUrl + "/gc_community/member/neighborhoodShop/getSurroundingShopIndex.do";
        AsyncHttpClient httpClient = HttpClientUtils.getClient(this);
        RequestParams params = new RequestParams();
        params.add("shopId", shopId);
        httpClient.post(url, params,new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, String responseString) {
                try {
                    Log.e("responseString",responseString);
                    Gson gson = new Gson();
                    shopList3Bean = gson.fromJson(responseString, ShopList3Bean.class);
                    // The code field is a string parsed to int. A non-numeric code or a missing
                    // other object throws inside the try and is logged, and no event is posted.
                    if(Integer.parseInt(shopList3Bean.getOther().getCode())==200){
                        MessageEvent msgEvent = new MessageEvent("EVENT_UPDATE_SHOP_VIEW");
                        EventBus.getDefault().post(msgEvent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // HTTP failures are ignored, leaving the banner and grid empty.
            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
            }
        });
    }
    private void addAttention(){
        String url = ServerAPI.baseUrl + "/gc_community/member/center/updateMyFavoriteBrand.do";
        AsyncHttpClient httpClient = HttpClientUtils.getClient(this);
        RequestParams params = new RequestParams();
        params.put("brandId", shopId);
        params.put("bSelect", "true");
        httpClient.post(url,params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, String responseString) {
                try {
                    Log.e("userInfo6666",responseString);
                    Gson gson = new Gson();
                    guanZhuBean = gson.fromJson(responseString, GuanZhuBean.class);
                       if(Integer.parseInt(guanZhuBean.getOther().getCode())==200){
                           MessageEvent msgEvent = new MessageEvent("EVENT_SHOW_SUCCESSTOUST");
                           EventBus.getDefault().post(msgEvent);
                       }else{
                           MessageEvent msgEvent = new MessageEvent("EVENT_SHOW_DEFAULTTOUST");
                           EventBus.getDefault().post(msgEvent);
                       }
                   } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                Log.e("onFailure","onFailure-----" + i);
            }
        });

    }
    public void showSuccessToast(){
        Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
    }
    public void showDefaultToast(){
        Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
    }
    //获取屏幕宽度
    protected int getScreenWidth() {
        // Returns the default display's width in pixels, which showView uses for both banner
        // dimensions.
        return ((WindowManager) this.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getWidth();
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
        // Matches the register call in onCreate, so a destroyed screen no longer receives events.
        EventBus.getDefault().unregister(ShopList3Activity.this);
    }
}

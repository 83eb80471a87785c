/*
 * Shopping cart screen: it fetches the cart from the server, flattens each shop's products into
 * one list of goods items, shows them in a swipe-to-delete list and keeps a running total of the
 * checked items. Row views and the select-all box change that list in place, then trigger
 * setUpdataView, either directly with null or through a CartEvent on the EventBus. Both the swipe
 * menu and a row's delete request go through the confirm dialog, which sends the id held in mDelId
 * and reloads the cart on success. A reload keeps the previous list so that checks and quantities
 * carry over. Checkout sends the checked items for a stock check before it opens the settlement
 * screen.
 */
package com.cydavel.nature.modules.shopcar;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.cydavel.base.BaseActivity;
import com.cydavel.nature.R;
import com.cydavel.nature.event.CartRefreshEvent;
import com.cydavel.nature.constants.ServerAPI;
import com.cydavel.nature.modle.BGBean;
import com.cydavel.nature.modle.DefultOther;
import com.cydavel.nature.modle.GoodsBean;
import com.cydavel.nature.modle.ShopCarBean;
import com.cydavel.nature.modules.MainActivity;
import com.valremex.utils.DensityUtil;
import com.valremex.utils.HttpClientUtils;
import com.valremex.utils.ToastUtils;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 购物车
 */
public class ShopCarActivity extends BaseActivity {

    /**
     * Rebuilt on every successful load in setListView; setUpdataView assumes it is non-null.
     */
    private BuyGoodsAdapter adapter;

    @ViewInject(R.id.tv_price)
    private TextView tvPrice;

    /**
     * The previous list, kept across a reload so the merge in getShopCarData can copy check states
     * and user counts from it; it is null before the first load.
     */
    private GoodsBean mOldGoodsBean;
    /**
     * The current flattened cart; it is null until the first successful load, which the select-all
     * and checkout handlers test for.
     */
    private GoodsBean mGoodsBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopcar);
        // Must run after setContentView, since it fills the @ViewInject fields such as tvPrice
        // from the inflated layout.
        ViewUtils.inject(this);
        setActionBarTitle("购物车");
        // Registered here and unregistered in onDestroy, so row events and CartRefreshEvent reach
        // this activity only while it exists.
        EventBus.getDefault().register(this);
        getShopCarData();

        setCheckView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void setCheckView() {
        CheckBox cb = (CheckBox)findViewById(R.id.cb_all_check);
        cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // setUpdataView reads mGoodsBean's list and the adapter, so it is only called once
                // a load has filled them.
                if (mGoodsBean != null){
                    for (GoodsBean.Data.GoodsItem item : mGoodsBean.getData().getGoodsList()){
                        item.setCheck(isChecked);
                    }
                    // A null event takes the refresh branch: the rows are redrawn and the total is
                    // recomputed.
                    setUpdataView(null);
                }
            }
        });
    }

    private void getShopCarData(){
        AsyncHttpClient client = HttpClientUtils.getClient(this);
        client.post(ServerAPI.showCart, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // On failure only the response text is printed; the list and total keep their
                // previous state.
                System.out.println(responseString);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Gson gson = new Gson();
                ShopCarBean bean = gson.fromJson(responseString,ShopCarBean.class);
                if (bean.getOther().getCode().equals("200")){
                    // Keep the old list for the merge below before replacing it with a new, empty
                    // one.
                    mOldGoodsBean = mGoodsBean;
                    mGoodsBean = new GoodsBean();
                    GoodsBean.Data dt = new GoodsBean.Data();
                    mGoodsBean.setData(dt);
                    ArrayList<GoodsBean.Data.GoodsItem> goodsItems = new ArrayList<GoodsBean.Data.GoodsItem>();
                    dt.setGoodsList(goodsItems);

                    for (ShopCarBean.DataBean data : bean.getData()){
                        String shopId = data.getShopId();
                        for (ShopCarBean.DataBean.ProductsBean product : data.getProducts()){
                            GoodsBean.Data.GoodsItem item = new GoodsBean.Data.GoodsItem();
                            item.setProductId(product.getProductId());
                            item.setGoodsLogo(product.getPicture());
                            // A fixed value that the row's plus button compares against as its
                            // upper bound.
                            item.setGoodsCount(99999999);
                            item.setGoodsTitle(product.getGoodsName());
                            item.setGoodsId(product.getGoodsId());
                            item.setCartId(product.getCartId());
                            item.setShopId(shopId);
                            item.setUserGoodsCount(product.getNumber());
                            item.setMemberSeller(product.isMemberSeller());

                            // The price comes from the spec entry named price, parsed with
                            // Float.valueOf; if several entries match, the last one wins, and a
                            // non-numeric value throws.
                            for (ShopCarBean.DataBean.ProductsBean.LstSpecBean spec : product.getLstSpec()){
                                if (spec.getName().equals("price")){
                                    item.setGoodsPrice(Float.valueOf(spec.getValue()));
                                }
                            }
                            goodsItems.add(item);
                        }
                    }
                    // Items are matched by goodsId, and a match copies the old check state and
                    // user count over the server's number; if several old items share a goodsId,
                    // the last one wins. Example: an item that was checked with a count of 3
                    // before a delete keeps its check and a count of 3 after the reload, even if
                    // the server reports 1.
                    if (mOldGoodsBean != null){
                        for (GoodsBean.Data.GoodsItem newItem : mGoodsBean.getData().getGoodsList()){
                            for (GoodsBean.Data.GoodsItem oldItem :mOldGoodsBean.getData().getGoodsList()){
                                if (newItem.getGoodsId().equals(oldItem.getGoodsId())){
                                    newItem.setCheck(oldItem.isCheck());
                                    newItem.setUserGoodsCount(oldItem.getUserGoodsCount());
                                }
                            }
                        }
                    }
                    setListView();
                }else{
                    ToastUtils.showToast(ShopCarActivity.this,bean.getOther().getMessage());
                }
            }
        });
    }
    private void setListView(){
        adapter = new BuyGoodsAdapter(this);
        ArrayList<GoodsBean.Data.GoodsItem> goodsList =  mGoodsBean.getData().getGoodsList();
        adapter.setData(goodsList);
        SwipeMenuListView shopListView = (SwipeMenuListView) findViewById(R.id.lv_shop);
        shopListView.setAdapter(adapter);
        // One red menu item, 70dp wide and titled 删除; its index 0 is the case handled below.
        shopListView.setMenuCreator(new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem item= new SwipeMenuItem(getApplicationContext());
                item.setBackground(new ColorDrawable(Color.rgb(255,0,0)));
                item.setWidth(DensityUtil.dip2px(ShopCarActivity.this, 70.0F));
                item.setTitle("删除");
                item.setTitleSize(18);
                item.setTitleColor(0xffffffff);
                menu.addMenuItem(item);
            }
        });
        shopListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // The cart id is stored before the dialog opens, because the dialog's confirm
                // handler reads mDelId rather than taking a parameter.
                mDelId = mGoodsBean.getData().getGoodsList().get(position).getCartId();
                switch (index){
                    case 0:
                        showDeleteShopDialog();
                        break;
                    default:break;
                }
                return false;
            }
        });
        // Draws the first rows and total through the null-event refresh path.
        setUpdataView(null);
    }
    /**
     * 是否删除
     */
    private void showDeleteShopDialog() {
        // Button position 0 is 确认; only that button sends deleteCart, with the id held in mDelId
        // at the moment of the tap.
        new AlertView("温馨提示", "是否要删除本商品？", null,
                new String[]{"确认", "取消"}, null,
                ShopCarActivity.this, AlertView.Style.Alert, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                ((AlertView)o).dismiss();
                if (position == 0){
                    AsyncHttpClient client = HttpClientUtils.getClient(ShopCarActivity.this);
                    RequestParams params = new RequestParams();
                    params.put("cartId",mDelId);
                    client.post(ServerAPI.deleteCart, params, new TextHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, String responseString) {
                            BGBean bgBean = new Gson().fromJson(responseString,BGBean.class);
                            if (bgBean.getOther().getCode().equals("200")){
                                // On success the whole cart is fetched again, and the merge there
                                // keeps the remaining items' checks and counts.
                                getShopCarData();
                            }else{
                                ToastUtils.showToast(ShopCarActivity.this, bgBean.getOther().getMessage());
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                            ToastUtils.showToast(ShopCarActivity.this,"请检查您网络");
                        }
                    });
                }
            }
        }, false).show();
    }

    /**
     * Shared by the swipe menu and the row delete event: whichever set it last decides which cart
     * id the dialog deletes.
     */
    private String mDelId;
    /**
     * 刷新界面数据
     */
    @Subscribe
    public void setUpdataView(CartEvent event) {
        // Deletion needs both the flag and a cart id; every other event, and null, redraws and
        // recomputes. Example: checked items priced 12.5 with a count of 2 and 3.0 with a count of
        // 1 give 总价:28.0, while unchecked items add nothing.
        if (event != null && event.getCartId() != null && event.isDelete()){
            mDelId = event.getCartId();
            showDeleteShopDialog();
        }else{
            adapter.notifyDataSetChanged();
            ArrayList<GoodsBean.Data.GoodsItem> goodsList = mGoodsBean.getData().getGoodsList();
            float totalPrice = 0;
            for (GoodsBean.Data.GoodsItem i : goodsList) {
                if (i.isCheck()) {
                    float price = i.getGoodsPrice();
                    totalPrice += price * i.getUserGoodsCount();
                }
            }
            tvPrice.setText("总价:" + totalPrice);
        }
    }

    /**
     * Checked items become maps of productId, shopId, cartId, number (as a string) and
     * memberSeller; the list is wrapped in a map, serialized with Gson and sent to the stock check
     * as the single form field lstProductToBuy.
     */
    @OnClick(R.id.btn_settlement)
    private void onClickSetlement(View v){//结算
        // Before the first load there is no list; after it, an empty selection gets the same toast
        // below.
        if (mGoodsBean == null){
            ToastUtils.showToast(this,"请选择商品");
        }else{
            Gson gson = new Gson();
            Map<String,Object> dataMp = new HashMap<String,Object>();
            ArrayList list = new ArrayList();
            for (GoodsBean.Data.GoodsItem item : mGoodsBean.getData().getGoodsList()){
                if (item.isCheck()){
                    Map<String,Object> mp = new HashMap<String,Object>();
                    mp.put("productId",item.getProductId());
                    mp.put("shopId",item.getShopId());
                    mp.put("cartId",item.getCartId());
                    mp.put("number",item.getUserGoodsCount()+"");
                    mp.put("memberSeller",item.isMemberSeller());
                    list.add(mp);
                }
            }
            if (list.size() == 0){
                ToastUtils.showToast(this,"请选择商品");
                return;
            }
            dataMp.put("lstProductToBuy",list);
            String param = gson.toJson(dataMp);
            AsyncHttpClient client = HttpClientUtils.getClient(this);
            RequestParams params = new RequestParams();
            params.put("lstProductToBuy",param);
            client.post(ServerAPI.checkShopStorage, params, new TextHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    ToastUtils.showToast(ShopCarActivity.this,"请检查您网络");
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    DefultOther dt = new Gson().fromJson(responseString, DefultOther.class);
                    // DefultOther's code is compared as a number; only 200 opens
                    // SettlementActivity, which receives no extras from here.
                    if (dt.getOther().getCode() == 200){
                        Intent settlementIntent = new Intent(ShopCarActivity.this,
                                SettlementActivity.class);
                        startActivity(settlementIntent);
                    }else{
                        ToastUtils.showToast(ShopCarActivity.this,dt.getOther().getMessage());
                    }
                }
            });
        }
    }

    /**逛首页*/
    @OnClick(R.id.btn_goto_home_page)
    private void onClickGoHomePage(View v){
        MainActivity.MAIN_FRAM_TAG = 0;
        finish();
    }

    @Subscribe
    public void onEventFinish(CartRefreshEvent event){
        // Any CartRefreshEvent posted while this activity is registered closes it.
        finish();
    }
}

/*
 * Shows one product in a vertical three-page pager (goods, detail, comments) built from a single
 * detail request sent in onCreate; the fragments and adapter are created only when that response
 * carries code 200, and otherwise the screen closes. Three header tabs mirror the current page:
 * tab clicks, page changes and event-bus messages from the fragments all move the pager, and
 * setTopTitleColor highlights the tab that matches. The cart badge is refreshed on every resume
 * and after a successful add. Add-to-cart and buy-now both need a stored token and use mProductId,
 * which starts from the detail response and can be replaced by a ProductIdEvent.
 */
package com.cydavel.nature.modules.goodsdetail;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.DirectionalViewPager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydavel.base.BaseActivity;
import com.cydavel.nature.R;
import com.cydavel.nature.constants.ServerAPI;
import com.cydavel.nature.event.NextPageEvent;
import com.cydavel.nature.event.OverScrollDownEvent;
import com.cydavel.nature.event.PageIndexEvent;
import com.cydavel.nature.event.ProductIdEvent;
import com.cydavel.nature.modle.BGBean;
import com.cydavel.nature.modle.CartGoodsNumberBean;
import com.cydavel.nature.modle.DefultOther;
import com.cydavel.nature.modle.GoodsDetailsBean;
import com.cydavel.nature.modules.MainActivity;
import com.cydavel.nature.modules.login.LoginActivity;
import com.cydavel.nature.modules.shopcar.SettlementActivity;
import com.cydavel.nature.modules.shopcar.ShopCarActivity;
import com.valremex.utils.AuthTokenReader;
import com.valremex.utils.HttpClientUtils;
import com.valremex.utils.ToastUtils;
import com.google.gson.Gson;
import com.jauker.widget.BadgeView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class GoodsDetailsActivity extends BaseActivity {
    private AsyncHttpClient mHttpClient;
    private String mGoodsId;
    private String mShopId;

    @ViewInject(R.id.view_goods_title)
    private View viewGoodsTitle;
    @ViewInject(R.id.view_detail_title)
    private View viewDetailTitle;
    @ViewInject(R.id.view_comment_title)
    private View viewCommentTitle;

    @ViewInject(R.id.view_home)
    private View viewHome;
    @ViewInject(R.id.view_show_cart)
    private View viewShowCart;

    @ViewInject(R.id.mybill_vp)
    private DirectionalViewPager mViewPager;
    @ViewInject(R.id.tv_detail_title)
    private TextView tvDetailTitle;
    @ViewInject(R.id.tv_comment_title)
    private TextView tvCommentTitle;
    @ViewInject(R.id.tv_goods_title)
    private TextView tvGoodsTitle;

    private GoodsDetailsBean mGoodsDetailsBean;
    private GoodsDetailFramgnetAdapter mFramgnetAdapter;

    /**
     * Order matches the pager positions 0, 1, 2, so onPageSelected can turn a page index straight
     * into its header tab layout.
     */
    private final int[] mLayoutIds = {R.id.view_goodsdetail_goods, R.id.view_goodsdetail_detail, R.id.view_goodsdetail_comment};
    private List<Fragment> mFragments = new ArrayList<>();
    private GoodsFragment mGoodsFragment;
    private DetailFragment mDetailFragment;
    private CommentFragment mCommentFragment;
    private BadgeView bvCart;
    /**
     * Taken from the detail response, then overwritten by any later ProductIdEvent; both purchase
     * actions send whatever value is current.
     */
    private String mProductId;
    /**
     * Time of the last accepted next/previous page event, shared by both handlers so one throttle
     * window covers both directions.
     */
    private long oldTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goodsdatail);
        setActionBarTitle("商品详情");
        mHttpClient = HttpClientUtils.getClient(this);
        mShopId = getIntent().getStringExtra("shopId");
        mGoodsId = getIntent().getStringExtra("goodsId");
        // Injection must precede any use of the annotated views; the event-bus registration below
        // is paired with the unregister in onDestroy.
        ViewUtils.inject(this);
        EventBus.getDefault().register(this);
        // The request is asynchronous, so initView runs before the response and the pager gets its
        // adapter later, inside the success callback.
        getDetailData();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate and again on every return to this screen, for example from the cart,
        // so the badge reflects changes made elsewhere.
        updateCartGoodsNumber();
    }

    private void getDetailData(){
        RequestParams params = new RequestParams();
        params.put("goodsId", mGoodsId);
        params.put("shopId", mShopId);
        mHttpClient.post(ServerAPI.goodsDetails, params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Gson gson = new Gson();
                mGoodsDetailsBean = gson.fromJson(responseString, GoodsDetailsBean.class);
                // This bean's code is compared as an int, while the cart and add-cart beans
                // compare their codes as the string "200".
                if(mGoodsDetailsBean.getOther().getCode() == 200){
                    mProductId = mGoodsDetailsBean.getData().getProductId();
                    initFragment();
                }else {
                    ToastUtils.showToast(getApplicationContext(),mGoodsDetailsBean.getOther().getMessage());
                    // Closing here leaves no fragments behind, since initFragment is reached only
                    // on code 200.
                    finish();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                ToastUtils.showToast(getApplicationContext(),"网络请求失败");
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @OnClick({R.id.view_goodsdetail_goods,R.id.view_goodsdetail_detail,R.id.view_goodsdetail_comment})
    private void titleReListener(View v){
        // Each tab is a RelativeLayout whose child 0 is the title text and child 1 the underline;
        // a visible underline marks the current tab, so tapping it does nothing.
        RelativeLayout rlView = (RelativeLayout) v;
        View line = rlView.getChildAt(1);
        if (line.getVisibility() == View.VISIBLE) {
            return;
        }
        // The header is highlighted before the page moves, and the pager listener may then apply
        // the same highlight again.
        setTopTitleColor(v);
        switch (v.getId()) {
            case R.id.view_goodsdetail_goods:
                mViewPager.setCurrentItem(0);
                break;
            case R.id.view_goodsdetail_detail:
                mViewPager.setCurrentItem(1);
                break;
            case R.id.view_goodsdetail_comment:
                mViewPager.setCurrentItem(2);
                break;
        }
    }

    private void initFragment() {
        mGoodsFragment = new GoodsFragment();
        mDetailFragment = new DetailFragment();
        mCommentFragment = new CommentFragment();
        mFragments.add(mGoodsFragment);
        mFragments.add(mDetailFragment);
        mFragments.add(mCommentFragment);
        // The goods page gets the whole response bean, while the detail and comment pages get only
        // the goods id.
        mGoodsFragment.setDetailData(mGoodsDetailsBean);
        mDetailFragment.setUrl(mGoodsDetailsBean.getData().getGoodsId());
        mCommentFragment.setId(mGoodsDetailsBean.getData().getGoodsId());
        mFramgnetAdapter = new GoodsDetailFramgnetAdapter(getSupportFragmentManager(), mFragments);
        // Orientation is set before the adapter, so the three pages are laid out top to bottom
        // from the start.
        mViewPager.setOrientation(DirectionalViewPager.VERTICAL);
        mViewPager.setAdapter(mFramgnetAdapter);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Positions run from 0 to 2 because the adapter holds exactly three fragments,
                // keeping the lookup inside mLayoutIds.
                View view = findViewById(mLayoutIds[position]);
                setTopTitleColor(view);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The goods tab is highlighted directly so the first page starts marked without depending
        // on a page-change callback.
        setTopTitleColor(findViewById(mLayoutIds[0]));
        mViewPager.setCurrentItem(0);
    }

    private void initView(){
        bvCart = new BadgeView(this);
        // The badge is attached to the cart button and starts at 0; updateCartGoodsNumber later
        // hides it or sets the real count.
        bvCart.setTargetView(findViewById(R.id.view_show_cart));
        bvCart.setBadgeCount(0);
        bvCart.setTextSize(10);
        bvCart.setBadgeMargin(5);
    }

    private void updateCartGoodsNumber(){
        // Sent with no parameters; the response's data field is the number of goods in the cart.
        mHttpClient.post(ServerAPI.cartGoodsNumberAlt, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseBody) {
                Gson gson = new Gson();
                CartGoodsNumberBean responseBean = gson.fromJson(responseBody, CartGoodsNumberBean.class);
                if(responseBean.getOther().getCode().equals("200")){
                    // A count of 0 hides the badge instead of showing "0".
                    if(responseBean.getData()==0){
                        bvCart.setVisibility(View.GONE);
                    }else {
                        bvCart.setVisibility(View.VISIBLE);
                        bvCart.setBadgeCount(responseBean.getData());
                    }
                }else {
                    ToastUtils.showToast(GoodsDetailsActivity.this,responseBean.getOther().getMessage());
                }
            }

            // Failures are silent, so the badge keeps whatever it last showed.
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {

            }
        });
    }

    /**
     * v must be one of the three tab RelativeLayouts: all titles go black and all underlines hide,
     * then only v's title turns purple and its underline shows.
     */
    private void setTopTitleColor(View v){
        tvGoodsTitle.setTextColor(Color.BLACK);
        tvDetailTitle.setTextColor(Color.BLACK);
        tvCommentTitle.setTextColor(Color.BLACK);
        viewGoodsTitle.setVisibility(View.GONE);
        viewDetailTitle.setVisibility(View.GONE);
        viewCommentTitle.setVisibility(View.GONE);
        RelativeLayout rlView = (RelativeLayout) v;
        TextView tvTitle = (TextView) rlView.getChildAt(0);
        tvTitle.setTextColor(Color.parseColor("#9a1fab"));
        View line = rlView.getChildAt(1);
        line.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        // the fragments only exist once the detail data has loaded
        boolean dismiss = mGoodsFragment != null && mGoodsFragment.dissmitPic();
        // When dissmitPic returns true, the press counts as handled and the screen stays;
        // otherwise the default back behavior runs.
        if(!dismiss){
            super.onBackPressed();
        }
    }

    /**
     * 返回首页
     */
    @OnClick(R.id.view_home)
    private void onClickGoHome(View v){
        Intent intent = new Intent(this, MainActivity.class);
        // The static tag is written before the intent is launched, and this screen finishes so it
        // is not left on the back stack.
        MainActivity.MAIN_FRAM_TAG = 0;
        startActivity(intent);
        finish();
    }

    /**
     * 跳转到购物车
     */
    @OnClick(R.id.view_show_cart)
    private void onClickGoShowCart(View v){
        // checkLogin opens the login screen itself when there is no token, so this click simply
        // ends.
        boolean isLogin = checkLogin();
        if(isLogin){
            startActivity(new Intent(this, ShopCarActivity.class));
        }
    }

    /**
     * 添加到购物车
     */
    @OnClick(R.id.view_goods_detail_add_cart)
    private void onClickAddCart(View v){
        boolean isLogin = checkLogin();
        if(isLogin){
            // A null goods fragment means the detail response has not arrived, so
            // mGoodsDetailsBean cannot be read yet and the click is dropped.
            if(mGoodsFragment == null){
                return;
            }
            String shopId = mGoodsDetailsBean.getData().getShopId();
            RequestParams params = new RequestParams();
            params.put("productId", mProductId);
            params.put("shopId",shopId);
            // The quantity comes from the count the user set on the goods page.
            params.put("purchaseNumber", mGoodsFragment.getUserChangeCount());
            mHttpClient.post(ServerAPI.addCart, params, new TextHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    Gson gson = new Gson();
                    BGBean bean = gson.fromJson(responseString, BGBean.class);
                    if(bean.getOther().getCode().equals("200")){
                        ToastUtils.showToast(getApplicationContext(),"加入购物车成功");
                        // A successful add refreshes the badge straight away instead of waiting
                        // for the next resume.
                        updateCartGoodsNumber();
                    }else {
                        ToastUtils.showToast(GoodsDetailsActivity.this,bean.getOther().getMessage());
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    ToastUtils.showToast(GoodsDetailsActivity.this,"加入购物车失败");
                }
            });
        }
    }

    /**
     * 立即结算
     */
    @OnClick(R.id.view_goods_detail_buy)
    private void onClickImmediatelySettlement(View v){
        boolean isLogin = checkLogin();
        if(isLogin){
            if(mGoodsFragment == null){
                return;
            }
            RequestParams params = new RequestParams();
            // The body is built as {"lstProductToBuy":[{productId, shopId, cartId, number,
            // memberSeller:false}]}, and the whole map is then sent as JSON under a parameter of
            // that same name, so the key appears at both levels.
            Map<String,List<Map<String,Object>>> map = new HashMap<>();
            List<Map<String,Object>> list = new ArrayList<>();
            Map<String,Object> listMap = new HashMap<>();
            listMap.put("productId",mProductId);
            listMap.put("shopId",mGoodsDetailsBean.getData().getShopId());
            listMap.put("cartId","");
            listMap.put("number",mGoodsFragment.getUserChangeCount());
            listMap.put("memberSeller",false);
            list.add(listMap);
            map.put("lstProductToBuy",list);
            Gson gson = new Gson();
            params.put("lstProductToBuy",gson.toJson(map));
            mHttpClient.post(ServerAPI.checkShopStorage, params, new TextHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    Gson gson = new Gson();
                    DefultOther bean = gson.fromJson(responseString, DefultOther.class);
                    // Only a passing storage check opens the settlement screen, and it is started
                    // with no extras.
                    if(bean.getOther().getCode() == 200){
                        Intent intent = new Intent(GoodsDetailsActivity.this, SettlementActivity.class);
                        startActivity(intent);
                    }else{
                        ToastUtils.showToast(GoodsDetailsActivity.this,bean.getOther().getMessage());
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    ToastUtils.showToast(GoodsDetailsActivity.this,"网络请求失败");
                }
            });
        }
    }

    /**
     * Returns true only for a non-empty token; otherwise it starts the login screen and returns
     * false, so the user must repeat the action after logging in.
     */
    private boolean checkLogin(){
        String token = AuthTokenReader.getToken(getApplicationContext());
        if(TextUtils.isEmpty(token)){
            startActivity(new Intent(this, LoginActivity.class));
        }else{
            return true;
        }
        return false;
    }


    @Subscribe
    public void onEventNextPage(NextPageEvent event) {
        // Events closer than 1000 ms to the last accepted one are ignored: next at 5000 is
        // accepted, previous at 5600 is dropped, next at 6100 is accepted. oldTime is reset even
        // when the pager is already on its last page.
        if(System.currentTimeMillis() - oldTime > 1000){
            oldTime = System.currentTimeMillis();
            // 2 is the last of the three pages, so a next event on the comments page is ignored.
            if(mViewPager.getCurrentItem() < 2){
                mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
            }
        }
    }

    @Subscribe
    public void onEventPrePage(OverScrollDownEvent event) {
        if(System.currentTimeMillis() - oldTime > 1000){
            oldTime = System.currentTimeMillis();
            // Same shared throttle as onEventNextPage; page 0 is the floor.
            if(mViewPager.getCurrentItem() > 0){
                mViewPager.setCurrentItem(mViewPager.getCurrentItem() - 1);
            }
        }
    }

    @Subscribe
    public void onEventPageIndex(PageIndexEvent event) {
        // Indexes outside 0 to 2 are ignored, and this jump is not throttled.
        if(event.getIndex() >= 0 && event.getIndex() <= 2){
            mViewPager.setCurrentItem(event.getIndex());
        }
    }

    @Subscribe
    public void onEventSetProductId(ProductIdEvent event) {
        // Only the id used by add-to-cart and buy-now changes; the details are not fetched again.
        mProductId = event.getData();
    }
}

/*
 * Lets the member pick a coupon for the current order from a list split into usable and unusable
 * coupons, and returns the choice to the launching screen. onCreate reads the order total from the
 * intent and requests the coupon list. A successful reply fills mData. setClassificationCoupons
 * splits mData by each coupon's enabled flag before both adapters are built. A tap on a usable
 * coupon closes the screen only if the total reaches that coupon's threshold. Both that path and
 * the tv_none button end in resultFinish.
 */
package com.cydavel.nature.modules.shopcar;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ScrollView;

import com.cydavel.base.BaseActivity;
import com.cydavel.nature.R;
import com.cydavel.nature.constants.ServerAPI;
import com.cydavel.nature.modle.CouponsCardBean;
import com.valremex.utils.HttpClientUtils;
import com.valremex.utils.ToastUtils;
import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import java.util.ArrayList;
import java.util.List;

public class CouponsActivity extends BaseActivity {
    @ViewInject(R.id.lv_available_coupons)
    private ListView lvAvailableCoupons;
    @ViewInject(R.id.lv_unavailable_coupons)
    private ListView lvUnAvailableCoupons;
    @ViewInject(R.id.scrollview)
    private ScrollView mScrollView;
    @ViewInject(R.id.view_none_card)
    private View viewNoneCard;
    /**
     * Raw list from the last successful reply; the two lists below are rebuilt from it, and the
     * click listener indexes mAvailableCoupons, the same list handed to the available adapter, so
     * positions line up.
     */
    private List<CouponsCardBean.DataBean> mData;
    private List<CouponsCardBean.DataBean> mAvailableCoupons;
    private List<CouponsCardBean.DataBean> mUnAvailableCoupons;
    /**
     * Order total taken from the launching intent and compared with each coupon's threshold when a
     * usable coupon is tapped.
     */
    private float mTotalCost;


    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupons);
        // Injection must follow setContentView so the annotated fields and the tv_none click
        // handler bind to views in this layout.
        ViewUtils.inject(this);

        setActionBarTitle("代金卷");
        // The caller must put the total in the "total_cost" extra as a string that Float.valueOf
        // can parse.
        mTotalCost = Float.valueOf(getIntent().getStringExtra("total_cost"));

        OverScrollDecoratorHelper.setUpOverScroll(mScrollView);
        // Started after injection because the response callback toggles the scroll view and the
        // empty placeholder.
        getCardData();

    }

    private void getCardData() {
        AsyncHttpClient client = HttpClientUtils.getClient(this);
        RequestParams params = new RequestParams();
        params.put("type", 1);
        client.post(ServerAPI.memberCardList, params, new TextHttpResponseHandler() {
            @Override public void onSuccess(int i, Header[] headers, String response) {
                CouponsCardBean bean = new Gson().fromJson(response, CouponsCardBean.class);
                // Only code 200 in the reply's other block counts as success; any other code shows
                // the server's message and leaves the views unchanged.
                if (bean.getOther().getCode() == 200) {
                    // An empty list shows the no-coupon placeholder instead of the lists;
                    // otherwise the placeholder is hidden.
                    if (bean.getData().size() == 0) {
                        mScrollView.setVisibility(View.GONE);
                        viewNoneCard.setVisibility(View.VISIBLE);
                    } else {
                        mScrollView.setVisibility(View.VISIBLE);
                        viewNoneCard.setVisibility(View.GONE);
                        mData = bean.getData();
                        // The split must run before the adapters are created, since both adapters
                        // are given the lists it builds.
                        setClassificationCoupons();
                        setAvailableListView();
                        setUnAvailableListView();
                    }
                } else {
                    ToastUtils.showToast(CouponsActivity.this, bean.getOther().getMessage());

                }
            }

            // On a network or HTTP failure only a toast is shown, and no list is filled.
            @Override public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                ToastUtils.showToast(CouponsActivity.this, "网络连接失败，请稍后重试");
            }
        });
    }

    private void setAvailableListView() {
        CouponsLVAdapter adapter = new CouponsLVAdapter(CouponsActivity.this);
        adapter.setData(mAvailableCoupons);
        lvAvailableCoupons.setAdapter(adapter);

        lvAvailableCoupons.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                CouponsCardBean.DataBean dataBean = mAvailableCoupons.get(i);
                // The comparison is inclusive: with a total of 50, a coupon whose reduceCost is
                // "50" is returned, while "100" shows a toast naming 100 and keeps the screen
                // open.
                if (mTotalCost >= Float.valueOf(dataBean.getReduceCost()))
                    resultFinish(dataBean.getCode(), dataBean.getTitle(), dataBean.getMoney());
                else
                    ToastUtils.showToast(CouponsActivity.this, "需要购买满" + dataBean.getReduceCost() + "元，才能使用这张优惠卷");

            }
        });
    }

    @OnClick(R.id.tv_none)
    private void onClickNoneCoupon(View view) {
        // Choosing no coupon returns an empty id and title with amount "0", so the caller can
        // clear an earlier choice.
        resultFinish("", "", "0");
    }


    /**
     * The caller reads the choice from the card_id, card_title and card_money extras under result
     * code 3.
     */
    private void resultFinish(String coupon_id, String coupon_title, String coupon_amout) {
        Intent intent = new Intent();
        intent.putExtra("card_id", coupon_id);
        intent.putExtra("card_title", coupon_title);
        intent.putExtra("card_money", coupon_amout);
        setResult(3, intent);
        finish();
    }

    private void setUnAvailableListView() {
        // No click listener is set here, so tapping an unusable coupon does nothing.
        CouponsUnAvailableAdapter adapter = new CouponsUnAvailableAdapter(CouponsActivity.this);
        adapter.setData(mUnAvailableCoupons);
        lvUnAvailableCoupons.setAdapter(adapter);
    }

    /**
     * 分类卡券
     */
    private void setClassificationCoupons() {
        // New lists on each call keep a reload from appending duplicates; each coupon lands in
        // exactly one list, in server order.
        mAvailableCoupons = new ArrayList<>();
        mUnAvailableCoupons = new ArrayList<>();
        for (CouponsCardBean.DataBean dataBean : mData
                ) {
            if (dataBean.isEnabled()) {
                mAvailableCoupons.add(dataBean);
            } else {
                mUnAvailableCoupons.add(dataBean);
            }
        }
    }
}

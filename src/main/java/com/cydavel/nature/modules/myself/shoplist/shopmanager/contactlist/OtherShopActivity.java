/*
 * Shows a read-only view of another member's shop: logo, shop name, description, a rolling banner
 * and a grid of goods. onCreate finds the views, reads the "userName" and "id" extras and titles
 * the action bar, then getData posts memberId to the shop preview endpoint. The parsed
 * SellerShopBean is kept in a field, and setView fills every view from it, but only when the
 * response code parses to 200. Errors while parsing or filling views are caught and printed, which
 * leaves the page unfilled.
 */
package com.cydavel.nature.modules.myself.shoplist.shopmanager.contactlist;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.cydavel.base.BaseActivity;
import com.cydavel.nature.ListView.MyGridView;
import com.cydavel.nature.R;
import com.cydavel.nature.adapter.OtherShopAdapter;
import com.cydavel.nature.constants.ServerAPI;
import com.cydavel.nature.modle.SellerShopBean;
import com.cydavel.nature.modules.touxiang.CircularImage;
import com.valremex.utils.HttpClientUtils;
import com.cydavel.scrollview.RollHeaderView;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.squareup.picasso.Picasso;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class OtherShopActivity extends BaseActivity {
    //轮播器
    private RollHeaderView rollHeaderView;
    //网络图片
    private CircularImage user_photo;
    //店铺名
    private TextView userName;
    //店铺描述
    private TextView introduction;
    //店铺名字
    private String usName;
    //商家ID
    private String memberId;
    /**
     * Goods grid; it gets its adapter only in setView.
     */
    private MyGridView myGridView;
    /**
     * Parsed response; null until a response arrives, and read only by setView.
     */
    private SellerShopBean sellerShopBean;
    private OtherShopAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_othershop);
        user_photo = (CircularImage) findViewById(R.id.user_photo);
        userName = (TextView) findViewById(R.id.userName);
        introduction = (TextView) findViewById(R.id.introduction);
        rollHeaderView = (RollHeaderView) findViewById(R.id.rollHeaderView);
        myGridView = (MyGridView) findViewById(R.id.myGridView);

        //接收数据
        Intent intent = getIntent();
        usName = intent.getStringExtra("userName");
        memberId = intent.getStringExtra("id");
        useWhiteActionBar();
        // If the "userName" extra is absent, usName is null, and string concatenation puts the
        // text "null" before the suffix.
        setActionBarTitle(usName+"的商城");

        getData();
    }

    //请求数据
    private void getData() {
        // The URL is built from baseUrl plus a fixed path, not from a ServerAPI constant.
        String url = ServerAPI.baseUrl + "/gc_community/member/center/previewMemberShop.do";
        AsyncHttpClient client = HttpClientUtils.getClient(this);
        RequestParams params = new RequestParams();
        params.put("memberId",memberId);
        client.post(url, params,new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                // The try covers JSON parsing, the code parse and setView, so a bad body, a
                // non-numeric code or a missing nested object leaves the page blank instead of
                // crashing.
                try {
                    Gson gson= new Gson();
                    sellerShopBean = gson.fromJson(s,SellerShopBean.class);
                    // The code is parsed as a number, not compared as text, so "200" and "0200"
                    // both pass here; "ok" throws and is caught below.
                    if (Integer.parseInt(sellerShopBean.getOther().getCode()) == 200) {
                        setView();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {

            }
        });
    }

    //请求数据成功设置控件
    private void setView() {
        // Assumes data and shop are present; if either is missing, the exception is caught in
        // onSuccess.
        userName.setText(sellerShopBean.getData().getShop().getShopName());
        introduction.setText(sellerShopBean.getData().getShop().getDes());
        Picasso.with(this)
                .load(sellerShopBean.getData().getShop().getShopLogo())
                .into(user_photo);
        //轮播图
        List<String> mRolls = new ArrayList<>();
        // Copies each carousel entry's image URL in server order; an empty list gives the banner
        // no images.
        for (int i = 0; i < sellerShopBean.getData().getListShopCarousel().size(); i++) {
            mRolls.add(sellerShopBean.getData().getListShopCarousel().get(i).getShopFile());
        }
        rollHeaderView.setImgUrlData(mRolls);
        //商品数据
        adapter = new OtherShopAdapter(sellerShopBean.getData().getListMSGoods(),this);
        myGridView.setAdapter(adapter);
    }
}

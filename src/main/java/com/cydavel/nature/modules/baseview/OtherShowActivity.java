/*
 * Lists another user's shows. onCreate reuses the show feed layout with its tab row hidden, titles
 * the bar with the "userName" extra, then posts the "id" extra to the others-show endpoint. The
 * reply's data.showGoods array is parsed into ShowEntity objects and handed to ShowAdapter, or the
 * empty placeholder appears when nothing usable comes back.
 */
package com.cydavel.nature.modules.baseview;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cydavel.base.BaseActivity;
import com.cydavel.nature.R;
import com.cydavel.nature.constants.ServerAPI;
import com.cydavel.nature.modle.ShowEntity;
import com.cydavel.nature.modules.baseadapter.ShowAdapter;
import com.valremex.utils.ActivityUtils;
import com.valremex.utils.HttpClientUtils;
import com.valremex.utils.ToastUtils;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.List;

/**
 * Shows of another user (SellersCenterActivity: "userName", "id").
 */
public class OtherShowActivity extends BaseActivity {

    private ListView lv_show;
    private TextView tv_show_none;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_feed);
        ActivityUtils.addActivity(this);
        // A missing "userName" extra is joined as the text null before the suffix.
        setActionBarTitle(getIntent().getStringExtra("userName") + "的秀场");
        useWhiteActionBar();
        // The type tabs are hidden because this screen shows one user's list with no type
        // switching.
        findViewById(R.id.ll_show_tabs).setVisibility(View.GONE);
        lv_show = (ListView) findViewById(R.id.lv_show);
        tv_show_none = (TextView) findViewById(R.id.tv_show_none);
        loadShows(getIntent().getStringExtra("id"));
    }

    private void loadShows(String id) {
        RequestParams params = new RequestParams();
        params.put("id", id);
        HttpClientUtils.getClient(this).post(ServerAPI.baseUrl + ServerAPI.othersShowList, params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                List<ShowEntity> list = null;
                try {
                    JSONObject json = JSON.parseObject(s);
                    // A parse error, a missing other or code (unboxing null throws), or any code
                    // other than 200 leaves list null, and the branch below then shows the empty
                    // state.
                    if (json.getJSONObject("other").getInteger("code") == 200) {
                        list = JSONArray.parseArray(json.getJSONObject("data").getString("showGoods"), ShowEntity.class);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (list == null || list.isEmpty()) {
                    tv_show_none.setVisibility(View.VISIBLE);
                } else {
                    tv_show_none.setVisibility(View.GONE);
                    // Passes 0 as the adapter type, the same value ShowActivity sends for its
                    // first tab.
                    lv_show.setAdapter(new ShowAdapter(OtherShowActivity.this, list, 0));
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                // Only a toast: the list and the placeholder keep their current state.
                ToastUtils.showToast(OtherShowActivity.this, "网络连接失败");
            }
        });
    }
}

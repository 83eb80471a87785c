/*
 * Shows the show feed under five tabs whose array index is the show type, and offers a publish
 * menu. loadShows highlights the chosen tab and posts the token from AuthTokenReader, plus the
 * type for tabs 1 to 3, to the feed URL, or to the personal list URL for tab 4. It then parses
 * data.showGoods into ShowEntity objects for showList. showType is shared by loadShows, the
 * response callback and showList. A user without a token who opens the mine tab or publishes is
 * sent to LoginActivity.
 */
package com.cydavel.nature.modules.baseview;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cydavel.base.BaseActivity;
import com.cydavel.nature.R;
import com.cydavel.nature.constants.ServerAPI;
import com.cydavel.nature.modle.ShowEntity;
import com.cydavel.nature.modules.baseadapter.ShowAdapter;
import com.cydavel.nature.modules.login.LoginActivity;
import com.cydavel.nature.video.VideoNewActivity;
import com.valremex.utils.ActivityUtils;
import com.valremex.utils.AuthTokenReader;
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
 * 自然秀场: the show feed by type (0 all, 1..3 show types, 4 the user's own shows).
 * Extras: int "type"; int "flag" 2/3/4 from the home tiles stands for type 1/2/3.
 */
public class ShowActivity extends BaseActivity implements View.OnClickListener {

    /** 发布菜单：0 图片秀，1 视频秀 */
    public static String[] publishArr = {"发布图片秀", "发布视频秀"};

    /**
     * Order matters: tabs[i] loads type i, and tabs.length bounds the accepted types.
     */
    private TextView[] tabs;
    private ListView lv_show;
    private TextView tv_show_none;
    /**
     * The tab now shown; only loadShows writes it, after the login check, and the callback and
     * showList read it.
     */
    private int showType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_feed);
        ActivityUtils.addActivity(this);
        setActionBarTitle("自然秀场");
        useWhiteActionBar();
        showRightItem("发布", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                publish();
            }
        });
        // 下标即秀场类型
        tabs = new TextView[]{(TextView) findViewById(R.id.tv_show_all), (TextView) findViewById(R.id.tv_show_life),
                (TextView) findViewById(R.id.tv_show_product), (TextView) findViewById(R.id.tv_show_origin),
                (TextView) findViewById(R.id.tv_show_mine)};
        for (TextView tab : tabs) {
            tab.setOnClickListener(this);
        }
        lv_show = (ListView) findViewById(R.id.lv_show);
        tv_show_none = (TextView) findViewById(R.id.tv_show_none);
        int type = getIntent().getIntExtra("type", 0);
        int flag = getIntent().getIntExtra("flag", 0);
        // type wins when set; otherwise flag is shifted down by one, so type absent and flag 3
        // gives type 2, while flag 0 or 1 leaves type 0.
        if (type == 0 && flag >= 2) {
            type = flag - 1;
        }
        loadShows(type);
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < tabs.length; i++) {
            if (v == tabs[i]) {
                loadShows(i);
            }
        }
    }

    private void loadShows(int type) {
        String token = AuthTokenReader.getToken(this);
        // Returning before showType changes keeps the previous tab highlighted and its list in
        // place while the login screen opens.
        if (type == 4 && TextUtils.isEmpty(token)) {
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }
        // Types past the last tab fall back to the all tab, so type 7 becomes 0.
        showType = type < tabs.length ? type : 0;
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setTextColor(i == showType ? Color.parseColor("#8e44ad") : Color.parseColor("#333333"));
        }
        RequestParams params = new RequestParams();
        params.put("token", token);
        String url;
        if (showType == 4) {
            url = ServerAPI.baseUrl + ServerAPI.personalShowList;
        } else {
            url = ServerAPI.natureShowList;
            // Tab 0 sends no type parameter; tabs 1 to 3 send their index.
            if (showType != 0) {
                params.put("type", showType);
            }
        }
        final int requestType = showType;
        HttpClientUtils.getClient(this).post(url, params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                // Drops a stale reply: if the user taps tab 1 and then tab 3 quickly, the tab 1
                // reply finds showType 3 and is ignored, so it cannot overwrite the tab 3 list.
                if (requestType != showType) {
                    return;
                }
                List<ShowEntity> list = null;
                try {
                    JSONObject json = JSON.parseObject(s);
                    JSONObject other = json.getJSONObject("other");
                    // A missing other block or code throws inside the try, which leaves list null
                    // so showList shows the empty state.
                    if (other.getInteger("code") == 200) {
                        list = JSONArray.parseArray(json.getJSONObject("data").getString("showGoods"), ShowEntity.class);
                    } else {
                        ToastUtils.showToast(ShowActivity.this, other.getString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs on every reply that is not stale, including errors, so a failed tab shows
                // empty rather than the previous tab's rows.
                showList(list);
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                // Only a toast: the tab highlight has already moved, while the list keeps the
                // previous tab's rows.
                ToastUtils.showToast(ShowActivity.this, "网络连接失败");
            }
        });
    }

    private void showList(List<ShowEntity> list) {
        if (list == null || list.isEmpty()) {
            // Clearing the adapter removes the previous tab's rows so no stale items remain with
            // the empty state.
            lv_show.setAdapter(null);
            tv_show_none.setVisibility(View.VISIBLE);
        } else {
            tv_show_none.setVisibility(View.GONE);
            lv_show.setAdapter(new ShowAdapter(this, list, showType));
        }
    }

    private void publish() {
        if (TextUtils.isEmpty(AuthTokenReader.getToken(this))) {
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }
        new AlertDialog.Builder(this).setItems(publishArr, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which follows the order of publishArr: 0 opens SendPictureShowActivity and every
                // other index opens VideoNewActivity.
                if (which == 0) {
                    startActivity(new Intent(ShowActivity.this, SendPictureShowActivity.class));
                } else {
                    startActivity(new Intent(ShowActivity.this, VideoNewActivity.class));
                }
            }
        }).show();
    }
}

/*
 * Shows the user's bound payout accounts. ViewUtils injects the annotated views, and onCreate
 * attaches one adapter. Each onResume posts to the account-list endpoint, parses the JSON with
 * Gson and passes the data to the adapter. The add button opens AddAliPayActivity flagged as a
 * card binding.
 */
package com.cydavel.nature.modules.myself.shoplist.openshop;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cydavel.base.BaseActivity;
import com.cydavel.nature.R;
import com.cydavel.nature.constants.ServerAPI;
import com.cydavel.nature.modle.ALiPayListBean;
import com.cydavel.nature.modules.iv.BindIdCardView;
import com.valremex.utils.ActivityUtils;
import com.valremex.utils.HttpClientUtils;
import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

public class BindIdCardActivity extends BaseActivity implements BindIdCardView {
    @ViewInject(R.id.lv_card_info)
    private ListView lvCardInfo;
    @ViewInject(R.id.addIdCard)
    private TextView addIdCard;
    private BindIdCardListViewAdapter adapter;

    private ALiPayListBean ALiBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bindidcard);
        setActionBarTitle("我的账号");
        ActivityUtils.addActivity(this);
        useWhiteActionBar();
        // Injection must come before setListView, because lvCardInfo is only assigned here.
        ViewUtils.inject(this);

        setListView();
    }

    public void setListView() {
        adapter = new BindIdCardListViewAdapter(this);
        lvCardInfo.setAdapter(adapter);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list is fetched in onResume so it reflects cards added or unbound on screens opened
        // from here. A null body or null data keeps the previous list, and failures keep it too
        // and show a message.
        AsyncHttpClient httpClient = HttpClientUtils.getClient(this);
        // The request runs on every resume, so the list also reflects accounts that were added or
        // unbound on screens opened from here.
        httpClient.post(ServerAPI.aliPayCardList, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, String s) {

                Gson gson = new Gson();
                ALiBean = gson.fromJson(s, ALiPayListBean.class);
                if (ALiBean != null && ALiBean.getData() != null) {
                    // setData replaces the adapter's list and clears any locally chosen default,
                    // so the server's default flags decide the checkmarks again.
                    adapter.setData(ALiBean.getData());
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                Toast.makeText(BindIdCardActivity.this, "账号列表加载失败", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Bound to the addIdCard view by the xUtils annotation during ViewUtils.inject, so it needs no
     * explicit listener even though it is private.
     */
    @OnClick(R.id.addIdCard)
    private void onClickIdCard(View view) {
        Intent intent = new Intent(this, AddAliPayActivity.class);
        intent.putExtra("isBindCard",true);
        startActivity(intent);
    }
}

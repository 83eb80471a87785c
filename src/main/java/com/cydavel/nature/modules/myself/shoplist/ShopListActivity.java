/*
 * Shows a pull-to-refresh list of products supplied by a ShopListPresenter. onCreate reads the
 * brand, search and around values from the launching Intent, attaches the refresh listener, then
 * builds the presenter, registers it on the event bus and asks it to load; onDestroy undoes the
 * registration. The ShopListView getters return the stored filter values, showList replaces the
 * list contents and showNon reveals the empty-state layout. Pulling down or up only closes the
 * spinner, and neither gesture reloads data here.
 */
package com.cydavel.nature.modules.myself.shoplist;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.cydavel.base.BaseActivity;
import com.cydavel.nature.R;
import com.cydavel.nature.presenter.ShopListPresenter;
import com.cydavel.nature.modle.item.ShopListData;
import com.cydavel.nature.modules.iv.ShopListView;
import com.valremex.utils.ActivityUtils;
import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.jingchen.pulltorefresh.pullableview.PullableListView;

import java.util.List;

public class ShopListActivity extends BaseActivity implements ShopListView{

    private PullableListView shoplist_listView;
    private ShopListAdapter adapter;
    /**
     * categoryId keeps its empty default because nothing in this class assigns it; brandId and
     * name are overwritten in onCreate and become null when the Intent lacks the matching extra.
     */
    private String categoryId="",brandId="",name="";
    private int page;
    /**
     * token is never assigned in this class, so getToken returns null; editAround is null unless
     * the launcher passed an AroundActivity extra.
     */
    private String token,editAround;
    private LinearLayout ly_searchNone;
    private SharedPreferences sharedPreferences;
    private String categoryTemplateId="";
    private int recommendGoodsId;
    private ShopListPresenter presenter;
    private PullToRefreshLayout ptrl;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shoplist);
        ActivityUtils.addActivity(this);
        setActionBarTitle("商品列表");
        shoplist_listView = (PullableListView) findViewById(R.id.shoplist_listView);
        ly_searchNone = (LinearLayout) findViewById(R.id.ly_searchNone);
        Intent intent = getIntent();
        brandId = intent.getStringExtra("BrandIntroductionActivity");
        name = intent.getStringExtra("SeachActivity");
        editAround = intent.getStringExtra("AroundActivity");
        ptrl = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        ptrl.setOnRefreshListener(new PullRefreshListener());
        presenter = new ShopListPresenter(this, this);
        presenter.registerEventBus();
        // Any exception from the first load is printed and swallowed, so the screen stays open
        // with an empty list.
        try {
            presenter.loadFromView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showList(List<ShopListData> dataList) {
        // A new adapter replaces the old one on each call, so the list shows only the latest
        // dataList rather than adding to earlier rows.
        adapter = new ShopListAdapter(dataList, this);
        shoplist_listView.setAdapter(adapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.unregisterEventBus();
    }

    @Override
    public String getCategoryId() {
        return categoryId;
    }

    @Override
    public String getBrandId() {
        return brandId;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getCategoryTemplateId() {
        return categoryTemplateId;
    }

    @Override
    public String getAroundInfo() {
        return editAround;
    }

    @Override
    public String getToken() {
        return token;
    }

    @Override
    public void showNon() {
        // Only reveals the empty-state layout; nothing here hides it again if a later showList
        // arrives.
        ly_searchNone.setVisibility(View.VISIBLE);
    }

    public class PullRefreshListener implements PullToRefreshLayout.OnRefreshListener {

        @Override
        public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
                // 下拉刷新操作
            new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    // The finish is posted as a zero-delay message, so it runs on a later turn of
                    // the calling thread's message loop instead of inside the refresh callback
                    // itself.
                    pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
                }
            }.sendEmptyMessageDelayed(0, 0);
        }

        @Override
        public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {

                // 加载操作
            new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    if(!TextUtils.isEmpty(presenter.getNextPage())) {
                    }
                    // Load-more is reported as succeeded whatever getNextPage returns.
                    pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                }
            }.sendEmptyMessageDelayed(0, 0);
        }
    }

}

/*
 * Shows a list of shop goods, either for a recommendation tag or, when there is none, for a brand,
 * with the presenter doing the loading and calling back showList. getId exposes the brandId extra
 * through the ShopList2View interface, and the presenter's EventBus registration lasts from
 * onCreate to onDestroy.
 */
package com.cydavel.nature.modules.baseview;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ListView;

import com.cydavel.base.BaseActivity;
import com.cydavel.nature.R;
import com.cydavel.nature.modle.item.ShopListData;
import com.cydavel.nature.modules.baseadapter.ShopList2Adapter;
import com.cydavel.nature.modules.iv.ShopList2View;
import com.cydavel.nature.presenter.ShopList2Presenter;
import com.valremex.utils.ActivityUtils;

import java.util.List;

public class ShopList2Activity extends BaseActivity implements ShopList2View{
    private ListView listview;
    private ShopList2Adapter adapter;
    private ShopList2Presenter presenter;
    private String id,recommendGoodsTagId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.second_classification);
        ActivityUtils.addActivity(this);
        this.setActionBarTitle("");
        this.useWhiteActionBar();
        listview = (ListView) findViewById(R.id.second_classification_listview);
        Intent intent = getIntent();

        //获取品牌id或者推荐id
        id = intent.getStringExtra("brandId");
        recommendGoodsTagId = intent.getStringExtra("homeRE3");
        presenter = new ShopList2Presenter(this);
        presenter.registerEventBus();
        // A non-empty homeRE3 extra takes precedence. Otherwise the category path runs, even if
        // brandId is absent and getId returns null.
        if(!TextUtils.isEmpty(recommendGoodsTagId)) {
            presenter.loadRecommendGoods(recommendGoodsTagId);
        }else {
            presenter.reloadCategory();
        }


    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public void showList(List<ShopListData> shopListDataList) {
        // Each call builds a fresh adapter, replacing any earlier list rather than appending to
        // it.
        adapter = new ShopList2Adapter(shopListDataList,ShopList2Activity.this);
        listview.setAdapter(adapter);
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        presenter.unregisterEventBus();
    }
}

/*
 * Shows the goods list for one category. It reads the category id passed under "mcp" and hands it
 * to a SecondClassificationPresenter through getUrlId. The presenter then fills the list through
 * setAdapter or switches to the error layout through showErrorView. registerEventBus is called
 * before loadUrlId, and unregisterEventBus in onDestroy.
 */
package com.cydavel.nature.modules.category;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.cydavel.base.BaseActivity;
import com.cydavel.nature.R;
import com.cydavel.nature.modle.item.classification.SecondClassificationListData;
import com.cydavel.nature.modules.category.shoplist.SecondClassificationAdapter;
import com.cydavel.nature.modules.iv.SecondClassificationView;
import com.cydavel.nature.presenter.SecondClassificationPresenter;
import com.valremex.utils.ActivityUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

public class SecondClassificationActivity extends BaseActivity implements SecondClassificationView {

    @ViewInject(value = R.id.second_classification_listview)
    ListView listView;
    private String Urlid;
    private LinearLayout error_bg;

    private SecondClassificationAdapter adapter;
    private SecondClassificationPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.second_classification);

        // Registers this activity with ActivityUtils, alongside the action bar title and white
        // action bar style set next.
        ActivityUtils.addActivity(this);
        this.setActionBarTitle("商品列表");
        this.useWhiteActionBar();
        // Must follow setContentView, so that the annotated listView can be found in the layout
        // just set.
        ViewUtils.inject(this);

        error_bg = (LinearLayout) this.findViewById(R.id.error_bg);
        Intent i = this.getIntent();
        // Set by ClassificationAdapter from the id of the tapped category.
        Urlid = i.getStringExtra("mcp");
        Log.e("mcp", Urlid);

        presenter = new SecondClassificationPresenter(this);
        presenter.registerEventBus();
        presenter.loadUrlId();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.unregisterEventBus();
    }

    @Override
    public String getUrlId() {
        return Urlid;
    }

    @Override
    public void setAdapter(List<SecondClassificationListData> data) {
        // Each call builds a new adapter over the given groups, replacing any earlier list.
        adapter = new SecondClassificationAdapter(data, SecondClassificationActivity.this);
        listView.setAdapter(adapter);
    }

    @Override
    public void showErrorView() {
        // The list and the error background swap visibility; nothing in this class shows the list
        // again afterwards.
        listView.setVisibility(View.GONE);
        error_bg.setVisibility(View.VISIBLE);
    }
}

/*
 * Lets the user choose interest categories: UpInterestsPresenter loads them, and its
 * UpUserInterestsView callback shows the returned list in a grid.
 */
package com.cydavel.nature.modules.myself.persondata;

import android.os.Bundle;
import android.widget.GridView;

import com.cydavel.base.BaseActivity;
import com.cydavel.nature.R;
import com.cydavel.nature.presenter.UpInterestsPresenter;
import com.cydavel.nature.modle.item.InterestsData;
import com.cydavel.nature.modules.iv.UpUserInterestsView;
import com.valremex.utils.ActivityUtils;

import java.util.List;

/**
 * 更改个人兴趣界面
 * 继承基本的BaseActivity类
 *
 */
public class UpUserInterestsActivity extends BaseActivity implements UpUserInterestsView {

    private GridView myGridView;
    private InterestsAdapter adapter;
    private UpInterestsPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.upuserinterests);
        ActivityUtils.addActivity(this);
        setActionBarTitle("选择兴趣类别");
        useWhiteActionBar();
        myGridView = (GridView) findViewById(R.id.myGridView);

        presenter = new UpInterestsPresenter(this, this);
        // The presenter subscribes to EventBus before loadInterests starts, and onDestroy
        // unsubscribes it.
        presenter.registerEventBus();
        presenter.loadInterests();
    }

    @Override
    public void showGridView(List<InterestsData> data) {
        // Each call builds a new adapter, replacing whatever list the grid showed before.
        adapter = new InterestsAdapter(data, this);
        myGridView.setAdapter(adapter);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.unregisterEventBus();
    }
}

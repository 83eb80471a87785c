/*
 * Lists the user's fans: onCreate binds the list and the empty-state layout, creates a
 * MyShowFansPresenter with this activity and asks it to load data, and the presenter reports back
 * through the MyShowFansView methods.
 */
package com.cydavel.nature.modules.temp;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.cydavel.base.BaseActivity;
import com.cydavel.nature.R;
import com.cydavel.nature.modules.iv.MyShowFansView;
import com.cydavel.nature.presenter.MyShowFansPresenter;
import com.valremex.utils.ActivityUtils;

public class MyShowFansActivity extends BaseActivity implements MyShowFansView {

	private ListView listView;
	private LinearLayout ly_None;
	private MyShowFansPresenter presenter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myshowfans);
		ActivityUtils.addActivity(this);
		setActionBarTitle("我的粉丝");

		listView = (ListView) findViewById(R.id.listView);
		ly_None = (LinearLayout) findViewById(R.id.ly_None);

		presenter = new MyShowFansPresenter(this, this);
		// Registration comes before loadData and is undone in onDestroy, so the two calls must
		// stay paired.
		presenter.registerEventBus();
		presenter.loadData();
	}

	@Override
	public void setadapter() {

	}

	@Override
	public void showNoDataImage() {
		// Nothing in this class hides the empty-state layout again once it is shown.
		ly_None.setVisibility(View.VISIBLE);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		presenter.unregisterEventBus();
	}

}

/*
 * Search screen. The presenter loads the top and recommended lists and hands them back through
 * showTopView and showRecommedView, while past queries are kept in a local database through
 * DbUtils. Searching saves the query to that history and opens ShopListActivity with the text;
 * onResume redraws the history row from the database, and tapping an entry runs its query again.
 */
package com.cydavel.nature.modules.home.search;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydavel.nature.ListView.MyGridView;
import com.cydavel.nature.R;
import com.cydavel.nature.modle.item.SearchData;
import com.cydavel.nature.modle.item.ShopListData;
import com.cydavel.nature.modules.iv.SearchView;
import com.cydavel.nature.modules.myself.shoplist.ShopListActivity;
import com.cydavel.nature.presenter.SearchPresenter;
import com.valremex.utils.ActivityUtils;
import com.valremex.utils.DbRecord;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

public class SeachActivity extends Activity implements SearchView {

	@ViewInject(R.id.search_top_gridView)
	GridView search_top_gridView;
	@ViewInject(R.id.search_recommended_gridView)
	MyGridView search_recommended_gridView;// 搜索推荐
	@ViewInject(R.id.search_et_input)
	EditText search_et_input;// 输入搜索的商品
	private SearchAdapter adapter;
	private SearchRecommedAdapter reAdapter;
	@ViewInject(R.id.clear_history)
	TextView clear_history;
	@ViewInject(R.id.back)
	ImageButton back;
	@ViewInject(R.id.search_shop)
	TextView search_shop;
	@ViewInject(R.id.record_scroll)
	HorizontalScrollView record_scroll;
	@ViewInject(R.id.record_scroll_linlayout)
	LinearLayout record_scroll_linlayout;
	@ViewInject(R.id.wu1)
	TextView wu1;
	private String[] list;
	private ArrayList<String> alist;
	private SearchPresenter presenter;
	DbUtils db;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_layout);
		ActivityUtils.addActivity(this);
		db = DbUtils.create(this);
		// inject fills the @ViewInject fields and binds the @OnClick methods, so it runs before
		// loadAll, whose callbacks set adapters on those grids.
		ViewUtils.inject(this);
		presenter = new SearchPresenter(this);
		presenter.registerEventBus();
		presenter.loadAll();

	}

	@OnClick(R.id.back)
	public void back(View v) {
		finish();
	}

	@OnClick(R.id.search_shop)
	public void searchShop(View v) {
		Intent intent = new Intent(SeachActivity.this, ShopListActivity.class);
		// The intent carries the trimmed text, while the saved record keeps the text as typed.
		intent.putExtra("SeachActivity", search_et_input.getText().toString().trim());
		DbRecord db_record = new DbRecord();
		db_record.setContent(search_et_input.getText().toString());
		try {
			List<DbRecord> list = db.findAll(DbRecord.class);
			// 历史记录满10条时删除最早的一条
			if (list != null && list.size() >= 10) {
				// With ten or more saved records, the first record findAll returns is deleted
				// before the save, so with exactly ten stored the count stays at ten.
				db.delete(list.get(0));
			}
			// A database error skips saving, but the search still opens.
			db.save(db_record);
		} catch (DbException e) {
			e.printStackTrace();
		}

		startActivity(intent);
	}

	@OnClick(R.id.clear_history)
	public void clearHistory(View v) {
		try {
			// The placeholder wu1 is shown only after the delete succeeds; on error the history
			// row stays as it was.
			db.deleteAll(DbRecord.class);
			record_scroll_linlayout.removeAllViews();
			wu1.setVisibility(View.VISIBLE);
		} catch (DbException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void showTopView(List<SearchData> list) {
		adapter = new SearchAdapter(list, this);
		search_top_gridView.setAdapter(adapter);
	}

	@Override
	public void showRecommedView(List<ShopListData> list) {
		reAdapter = new SearchRecommedAdapter(list, this);
		search_recommended_gridView.setAdapter(reAdapter);
	}

	@Override
	protected void onResume() {
		// Cleared first because onResume runs on every return to this screen; without it each
		// visit would append the history again.
		record_scroll_linlayout.removeAllViews();
		try {
			final List<DbRecord> record = db.findAll(DbRecord.class);
			if (record != null && record.size() > 0) {
				// Adds one TextView per record in the order findAll returns them; tapping refills
				// the input and searches that record's text without saving it again.
				for (final DbRecord temp : record) {
					final TextView tv = new TextView(this);
					tv.setText(temp.getContent());
					tv.setTextColor(getResources().getColor(R.color.head_bg));
					tv.setPadding(2, 2, 100, 2);
					tv.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							search_et_input.setText(temp.getContent());
							Intent intent = new Intent(SeachActivity.this, ShopListActivity.class);
							intent.putExtra("SeachActivity", temp.getContent());
							startActivity(intent);
						}
					});
					record_scroll_linlayout.addView(tv);
					// wu1 stays visible when the database holds no records.
					wu1.setVisibility(View.GONE);
				}
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		presenter.unregisterEventBus();
		super.onDestroy();
	}
}

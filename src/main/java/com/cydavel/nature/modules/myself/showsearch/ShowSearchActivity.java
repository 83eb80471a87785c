/*
 * Searches show items by keyword and offers hot words as shortcuts. A keyword passed in the
 * "keywords" extra starts a search at once. Hot words from ServerAPI.natureHotSearch are written
 * into text views in two rows, and tapping any such view copies its text into the search box and
 * runs the same search. Each search hides the hot-word panel, posts the keywords to
 * ServerAPI.natureSearchList behind a progress dialog, and fills the list by reusing its
 * ShowAdapter or creating one.
 */
package com.cydavel.nature.modules.myself.showsearch;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cydavel.base.BaseActivity;
import com.cydavel.nature.R;
import com.cydavel.nature.constants.ServerAPI;
import com.cydavel.nature.modle.ShowEntity;
import com.cydavel.nature.modle.ShowHotWords;
import com.cydavel.nature.modle.other.Other;
import com.cydavel.nature.modules.baseadapter.ShowAdapter;
import com.cydavel.nature.modules.baseview.ShowActivity;
import com.valremex.utils.ActivityUtils;
import com.valremex.utils.HttpClientUtils;
import com.valremex.utils.ToastUtils;
import com.cydavel.nature.video.VideoNewActivity;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.List;

public class ShowSearchActivity extends BaseActivity {

	@ViewInject(R.id.show_search_content)
	private EditText show_search_content;

	@ViewInject(R.id.show_hot_lineartop)
	private LinearLayout show_hot_lineartop;
	@ViewInject(R.id.show_hot_linearbottom)
	private LinearLayout show_hot_linearbottom;
	@ViewInject(R.id.show_all_layout)
	private LinearLayout show_all_layout;
	@ViewInject(R.id.show_search_listview)
	private ListView show_search_listview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_search);
		ActivityUtils.addActivity(this);
		ViewUtils.inject(this);
		setActionBarTitle("秀场搜索");
		String keywords = getIntent().getStringExtra("keywords");
		if (!TextUtils.isEmpty(keywords)) {
			show_search_content.setText(keywords);
			// The view argument of searchListener is never read, so the EditText is passed only to
			// satisfy its signature.
			searchListener(show_search_content);
			show_all_layout.setVisibility(View.GONE);
		}
		getHotSearch();
		// The click listeners read each view's text when it is tapped, so they also pick up hot
		// words that the fetch above writes later.
		setHotWrodListener(show_all_layout);
	}

	@OnClick(R.id.show_publish)
	private void publishListener(View v) {
		new AlertDialog.Builder(this).setItems(ShowActivity.publishArr, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Only item 1 of ShowActivity.publishArr does anything here, opening
				// VideoNewActivity; picking any other item just closes the dialog.
				switch (which) {
				case 1: {
					Intent intent = new Intent(ShowSearchActivity.this, VideoNewActivity.class);
					startActivity(intent);
				}
					break;
				}
			}
		}).show();
	}

	/**
	 * Walks the view tree depth-first: groups are descended into, image views are skipped, and
	 * every other leaf gets a click listener. That listener casts to TextView, so any other leaf
	 * type under show_all_layout would throw when tapped.
	 */
	private void setHotWrodListener(View v) {
		if (v instanceof ViewGroup) {
			ViewGroup view = (ViewGroup) v;
			int count = view.getChildCount();
			for (int i = 0; i < count; i++) {
				View child = view.getChildAt(i);
				setHotWrodListener(child);
			}
		} else if (!(v instanceof ImageView)) {
			v.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					show_search_content.setText(((TextView) view).getText().toString());
					// A tapped view with empty text still clears the search box but starts no
					// search.
					if (!TextUtils.isEmpty(((TextView) view).getText().toString())) {
						searchListener(show_search_content);
					}
				}
			});
		}
	}

	@OnClick(R.id.show_search)
	private void searchListener(View v) {
		// Hidden on every search, including ones started from a hot word, so the panel never comes
		// back on this screen.
		show_all_layout.setVisibility(View.GONE);
		String keywords = show_search_content.getText().toString();
		final ProgressDialog dialog = new ProgressDialog(this);
		dialog.setMessage("加载中...");
		dialog.show();
		AsyncHttpClient http = HttpClientUtils.getClient(this);
		RequestParams params = new RequestParams();
		params.put("keywords", keywords);
		http.post(ServerAPI.natureSearchList, params, new TextHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				JSONObject json = JSON.parseObject(responseString);
				JSONObject other = json.getJSONObject("other");
				if (other.getInteger("code") == 200) {
					JSONObject data = json.getJSONObject("data");
					List<ShowEntity> list = JSONArray.parseArray(data.getString("showGoods"), ShowEntity.class);
					if (list != null && list.size() > 0) {
						// The list's current adapter is reused when present. After
						// setAdapter(null) on an empty or failed search, the next result builds a
						// new ShowAdapter.
						ShowAdapter adapter = (ShowAdapter) show_search_listview.getAdapter();
						if (adapter != null) {
							adapter.notifyList(list);
						} else {
							adapter = new ShowAdapter(ShowSearchActivity.this, list, 0);
							show_search_listview.setAdapter(adapter);
						}
					} else {
						// An empty or missing result clears the list, so results from an earlier
						// search are not left on screen.
						show_search_listview.setAdapter(null);
						ToastUtils.showToast(ShowSearchActivity.this, "无相关秀场");
					}
				} else {
					ToastUtils.showToast(ShowSearchActivity.this, other.getString("message"));
					dialog.dismiss();
				}
				dialog.dismiss();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				show_search_listview.setAdapter(null);
				dialog.dismiss();
			}
		});
	}

	private void getHotSearch() {
		AsyncHttpClient http = HttpClientUtils.getClient(this);
		http.post(ServerAPI.natureHotSearch, new TextHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				JSONObject json = JSON.parseObject(responseString);
				// Here the code is parsed into Other and compared as the string "200", while the
				// search request reads it as an integer.
				Other other = JSON.parseObject(json.getString("other"), Other.class);
				if (other.getCode().equals("200")) {
					JSONObject data = json.getJSONObject("data");

					List<ShowHotWords> list = JSONArray.parseArray(data.getString("hotWords"), ShowHotWords.class);
					for (int i = 0; i < list.size(); i++) {
						// Words 0 to 5 go into top-row children 1 to 6, since child 0 is left
						// untouched. From word 6 on they go into bottom-row child i minus 6, e.g.
						// word 6 goes into child 0 and word 8 into child 2. The rows must have
						// enough children for the number of words returned.
						if (i <= 5) {
							((TextView) show_hot_lineartop.getChildAt(i + 1)).setText(list.get(i).getHotword());
						} else {
							((TextView) show_hot_linearbottom.getChildAt(i - 5 - 1)).setText(list.get(i).getHotword());
						}
					}
				} else {
					ToastUtils.showToast(ShowSearchActivity.this, other.getMessage());
				}
			}

			// On failure the hot-word views keep whatever text the layout gave them.
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

			}
		});
	}
}

/*
 * Shows one show's detail screen for the show id in the "id" extra. getEntity posts that id, fills
 * the header, picks a picture pager or a video fragment from status2, and lists the comments. The
 * comment button posts the input with the login token, then fetches the detail again to rebuild
 * the list. The follow button posts a follow request for the loaded show. Both buttons return
 * early until the first detail load has stored entity.
 */
package com.cydavel.nature.modules.myself.showdetail;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydavel.base.BaseActivity;
import com.cydavel.nature.ListView.MyListView;
import com.cydavel.nature.R;
import com.cydavel.nature.constants.ServerAPI;
import com.cydavel.nature.modle.ShowDetailEntity;
import com.cydavel.nature.modle.other.Other;
import com.cydavel.nature.modules.APP;
import com.cydavel.nature.modules.fragment.PictureViewPagerFragment;
import com.cydavel.nature.modules.fragment.PlayServiceVideoFramgnet;
import com.valremex.utils.ToastUtils;
import com.valremex.utils.HttpClientUtils;
import com.valremex.utils.ActivityUtils;
import com.valremex.utils.AuthTokenReader;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class ShowCommentActivity extends BaseActivity {

	@ViewInject(R.id.show_comment_head)
	private ImageView show_comment_head;// 发布者头像
	@ViewInject(R.id.show_comment_grade)
	private ImageView show_comment_grade;// 发布等级
	@ViewInject(R.id.show_comment_name)
	private TextView show_comment_name;//发布者昵称
	@ViewInject(R.id.show_comment_time)
	private TextView show_comment_time;//发布时间
	@ViewInject(R.id.show_comment_play)
	private TextView show_comment_play;//浏览数
	@ViewInject(R.id.show_comment_title)
	private TextView show_comment_title;//标题
	@ViewInject(R.id.show_comment_lv)
	private MyListView show_comment_lv;//评论列表
	@ViewInject(R.id.show_comment_edit)
	private EditText show_comment_edit;//评论输入框
	
	private String id;//秀场ID
	/**
	 * Stays null until getEntity's first successful response. The comment and follow handlers use
	 * it as a loaded-yet flag and read the show id from it.
	 */
	private ShowDetailEntity entity;
	private FragmentManager framgnetManager;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_comment);
		ActivityUtils.addActivity(this);
		// Must run after setContentView so the @ViewInject fields and @OnClick handlers bind to
		// the inflated layout.
		ViewUtils.inject(this);
		// 添加标题头
		setActionBarTitle("详情");

		framgnetManager = getSupportFragmentManager();

		Intent intent = getIntent();
		id = intent.getStringExtra("id");
		intent.getIntExtra("fouseCode", 0);
		getEntity(id);
	}

	/**
	 * Posts the show id. If other.code is "200", it fills the header and content and rebuilds the
	 * comment list; any other code shows the server message. Network failures show a toast.
	 */
	private void getEntity(String id) {
		AsyncHttpClient client = HttpClientUtils.getClient(this);
		RequestParams params = new RequestParams();
		params.put("id", id);
		client.post(ServerAPI.natureShowDetail, params, new TextHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				com.alibaba.fastjson.JSONObject result = JSON.parseObject(responseString);
				Other other = JSONObject.parseObject(result.getString("other"),Other.class);
				// The status code is compared as the string "200"; the follow handler below reads
				// it as an integer instead.
				if (other.getCode().equals("200")) {
					entity = JSONObject.parseObject(result.getString("data"), ShowDetailEntity.class);
					setViewContext(entity);
					// A new adapter is built from the freshly parsed comments on every successful
					// load.
					show_comment_lv.setAdapter(new ShowCommentAdapter(ShowCommentActivity.this,entity.getComments()));
				}else {
					ToastUtils.showToast(ShowCommentActivity.this, other.getMessage());
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				ToastUtils.showToast(ShowCommentActivity.this, "网络错误");
			}
		});
	}

	@OnClick(R.id.show_comment_comment)
	private void commentListener(View v) {
		if (entity == null) {
			return;
		}
		String content = show_comment_edit.getText().toString();
		if(!TextUtils.isEmpty(content)){
			final AsyncHttpClient client = HttpClientUtils.getClient(this);
			RequestParams params = new RequestParams();
			params.put("targetId", entity.getId());
			params.put("targetType", 2);
			params.put("content", content);
			// The comment is sent with the stored login token from AuthTokenReader.
			params.put("token", AuthTokenReader.getToken(this));
			client.post(ServerAPI.addComment, params, new TextHttpResponseHandler() {
				
				@Override
				public void onSuccess(int statusCode, Header[] headers, String responseString) {
					com.alibaba.fastjson.JSONObject result = JSON.parseObject(responseString);
					Other other = JSONObject.parseObject(result.getString("other"), Other.class);
					if (other.getCode().equals("200")) {
						ToastUtils.showToast(ShowCommentActivity.this, "已评论");
						// The input is cleared only after the server accepts the comment, so on an
						// error message the text stays for another try.
						show_comment_edit.setText("");
						String id = entity.getId();
						// 刷新列表
						RequestParams params = new RequestParams();
						params.put("id", id);
						// Reuses the same client to fetch the detail again. Only entity and the
						// comment list are replaced; setViewContext is not called, so the header
						// and content fragment stay as first loaded.
						client.post(ServerAPI.natureShowDetail, params, new TextHttpResponseHandler() {
							
							@Override
							public void onSuccess(int statusCode, Header[] headers, String responseString) {
								com.alibaba.fastjson.JSONObject result = JSON.parseObject(responseString);
								Other other = JSONObject.parseObject(result.getString("other"),Other.class);
								if (other.getCode().equals("200")) {
									entity = JSONObject.parseObject(result.getString("data"), ShowDetailEntity.class);
									show_comment_lv.setAdapter(new ShowCommentAdapter(ShowCommentActivity.this,entity.getComments()));
								}else {
									ToastUtils.showToast(ShowCommentActivity.this, other.getMessage());
								}
							}
							
							@Override
							public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
							}
						});
					}else{
						ToastUtils.showToast(ShowCommentActivity.this, other.getMessage());
					}
				}
				
				@Override
				public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
					
				}
			});
		}else{
			ToastUtils.showToast(this, "评论不能为空");
		}
	}

	@OnClick(R.id.show_comment_foucs)
	private void foucsListener(View v) {
		if (entity == null) {
			return;
		}
		AsyncHttpClient client = HttpClientUtils.getClient(this);
		RequestParams params = new RequestParams();
		params.put("id", entity.getId());
		params.put("token", AuthTokenReader.getToken(this));
		client.post(ServerAPI.natureFollow, params, new TextHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				JSONObject result = JSON.parseObject(responseString);
				JSONObject other = result.getJSONObject("other");
				// The nested "other" object's code is read as an Integer and unboxed for the
				// comparison with 200.
				if (other.getInteger("code") == 200) {
					ToastUtils.showToast(ShowCommentActivity.this, "已关注");
				}else{
					ToastUtils.showToast(ShowCommentActivity.this, other.getString("message"));
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				
			}
		});
	}
	private void setViewContext(ShowDetailEntity entity) {
		ImageLoader.getInstance().displayImage(entity.getAvator(), show_comment_head, APP.getOptions());
		// The level string is parsed to an int and used directly as an index into the grade
		// images.
		setGrade(Integer.parseInt(entity.getLevel()));
		show_comment_name.setText(entity.getNickName());
		show_comment_time.setText(entity.getTime());
		show_comment_play.setText(entity.getVisitCount());
		show_comment_title.setText(entity.getTitle());
		List<ShowDetailEntity.Files> files = entity.getFiles();
		FragmentTransaction beginTransaction = framgnetManager.beginTransaction();
		// status2 "1" builds a picture pager from every file's link, and "2" plays a video from
		// the first file. Any other value leaves the content container unchanged.
		if (entity.getStatus2().equals("1")) {
			// 图片
			List<String> lists = new ArrayList<String>();
			for (ShowDetailEntity.Files file : files) {
				lists.add(file.getLink());
			}
			beginTransaction.replace(R.id.show_comment_content, new PictureViewPagerFragment(lists));
			// commitAllowingStateLoss lets the replace go through even if the response arrives
			// after the activity has saved its state.
			beginTransaction.commitAllowingStateLoss();
		} else if (entity.getStatus2().equals("2")) {
			// 视频
			beginTransaction.replace(R.id.show_comment_content,
					new PlayServiceVideoFramgnet(files.get(0).getUrl(), files.get(0).getLink()));
			beginTransaction.commitAllowingStateLoss();
		}
	}
	private void setGrade(int grade ) {
		// Levels 0 to 5 map to grade0 to grade5 in order; for example, level "3" shows grade3. A
		// level outside 0 to 5 throws ArrayIndexOutOfBoundsException.
		int[] images = new int[]{
				R.drawable.grade0,
				R.drawable.grade1,
				R.drawable.grade2,
				R.drawable.grade3,
				R.drawable.grade4,
				R.drawable.grade5
		};
		show_comment_grade.setImageResource(images[grade]);
	}
}

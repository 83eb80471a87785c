/*
 * Displays one show post with its author, counters, a picture or video area and a list of
 * recommended posts. onCreate starts location updates, reads the id and type extras, and sends the
 * detail request (setContent) and the recommendation request (setRecommend) at the same time. When
 * the detail arrives, it is stored in entity and setViewContext fills the views, wires sharing,
 * builds the options menu in moreArr with the follow state in fouseCode, and swaps in a picture or
 * video fragment. The click handlers for more, comment, like and goods read entity, id, moreArr
 * and fouseCode, and foucsHttp rewrites the last two after a follow change. The latitude and
 * longitude written by the location listener feed the goods-shop lookup.
 */
package com.cydavel.nature.modules.myself.showdetail;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.cydavel.base.BaseActivity;
import com.cydavel.nature.ListView.MyListView;
import com.cydavel.nature.R;
import com.cydavel.nature.constants.ServerAPI;
import com.cydavel.nature.modle.ShowDetailEntity;
import com.cydavel.nature.modle.ShowEntity;
import com.cydavel.nature.modle.other.Other;
import com.cydavel.nature.modules.APP;
import com.cydavel.nature.modules.baseadapter.ShowAdapter;
import com.cydavel.nature.modules.baseview.MyRecommedWebActivity;
import com.cydavel.nature.modules.baseview.ShowActivity;
import com.cydavel.nature.modules.fragment.PictureViewPagerFragment;
import com.cydavel.nature.modules.fragment.PlayServiceVideoFramgnet;
import com.valremex.utils.ActivityUtils;
import com.valremex.utils.AuthTokenReader;
import com.valremex.utils.HttpClientUtils;
import com.valremex.utils.ToastUtils;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import android.util.Log;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

/**
 *@describe 秀详情页
 *
 */
public class ShowDetailActivity extends BaseActivity implements GestureDetector.OnGestureListener{
	@ViewInject(R.id.show_detail_grade)
	private ImageView show_detail_grade;
	@ViewInject(R.id.show_detail_head)
	private ImageView show_detail_head;
	@ViewInject(R.id.show_detail_name)
	private TextView show_detail_name;
	@ViewInject(R.id.show_detail_time)
	private TextView show_detail_time;
	@ViewInject(R.id.show_detail_title)
	private TextView show_detail_title;
	@ViewInject(R.id.show_detail_play)
	private TextView show_detail_play;
	@ViewInject(R.id.show_detail_recommend)
	private MyListView show_detail_recommend;
	@ViewInject(R.id.show_detail_see_commodity)
	private TextView show_detail_see_commodity;
	@ViewInject(R.id.show_commodity_iv)
	private ImageView show_commodity_iv;
	@ViewInject(R.id.show_scrollview)
	private ScrollView show_scrollview;
	private DisplayImageOptions options;
	public AMapLocationClient mLocationClient = null;
	public  AMapLocationListener mLocationListener = null;
	public  AMapLocationClientOption mLocationOption = null;
	/**
	 * Set by setViewContext and foucsHttp: 0 not followed, 1 followed, 2 the post is the user's
	 * own.
	 */
	private int fouseCode = 0;//1 用户已关注     2 自己
	/**
	 * Menu items for the more dialog. Another user's post gets three entries (follow toggle,
	 * report, cancel) and the user's own post gets two (delete, cancel); moreListener picks the
	 * branch by this length.
	 */
	private String[] moreArr;
	private FragmentManager framgnetManager;
	private ProgressDialog progressDialog;
	@ViewInject(R.id.show_good)
	private ImageView show_good;
	@ViewInject(R.id.show_detail_good)
	private TextView show_detail_good;
	@ViewInject(R.id.show_detail_comment)
	private TextView show_detail_comment;
	@ViewInject(R.id.show_detail_share)
	private ImageView show_detail_share;
	/**
	 * Both stay 0.0 until the location listener gets its first successful fix, and
	 * commodityListener sends whatever values they hold.
	 */
	private  double latitude=0.0;
    private  double longitude =0.0;
	private String id;
	/**
	 * Taken from the intent with default 0. The value 1 hides the goods entry views, and the value
	 * is also sent to the recommendation request.
	 */
	private  int type;
	/**
	 * Null until the detail request succeeds; the comment and goods handlers return early while it
	 * is null.
	 */
	private ShowDetailEntity entity;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_detail);
		ActivityUtils.addActivity(this);
		ViewUtils.inject(this);
		setActionBarTitle("详情");
		// Location starts before any request so a fix may exist by the time the goods lookup runs.
		getLocation();
		framgnetManager = getSupportFragmentManager();
		id = getIntent().getStringExtra("id");
		type = getIntent().getIntExtra("type", 0);
		// With no id there is no detail request and no progress dialog, but the recommendations
		// still load below.
		if (id == null) {
			ToastUtils.showToast(this, "无该编号信息");
			
		} else {
			options = APP.getOptions();
			// The dialog is created only here, and the success and failure callbacks of setContent
			// dismiss it.
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage("加载中...");
			progressDialog.show();
			if(type == 1){
				show_detail_see_commodity.setVisibility(View.GONE);
				show_commodity_iv.setVisibility(View.GONE);
			}
			setContent(id);
		}
		setRecommend();
		// Removing focus from the embedded list keeps it from taking focus when its items arrive.
		show_detail_recommend.setFocusable(false);
		show_scrollview.smoothScrollTo(0, 20);
	}
	
	
	@OnClick({R.id.show_fouce_text,R.id.show_fouce_image})
	private void moreListener(View view){
		new AlertDialog.Builder(this).setItems(
				moreArr,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Three items means another user's post. In that branch, index 0 toggles
						// follow, index 1 opens the report screen and index 2 only closes the
						// dialog.
						if(moreArr.length > 2){
							switch (which) {
								case 0:// 关注
									String url = ServerAPI.natureFollow;
									// fouseCode cannot be 2 in this branch, so any nonzero value
									// means already followed and the unfollow endpoint is used.
									if(fouseCode != 0){
										url = ServerAPI.natureCclCollect;
									}
									foucsHttp(url);
									break;
								case 1:// 举报
									Intent intent=new Intent(ShowDetailActivity.this,ShowReportActivity.class);
									intent.putExtra("id", entity.getId());
									startActivity(intent);
									break;
								case 2:
									break;
							}
						}else{
							// Two items means the user's own post. Index 0 asks to confirm
							// deletion and index 1 only closes the dialog.
							switch (which) {
								case 0:// 删除
									showDeleteShowDialog();
									break;
								case 1:
									break;
							}
						}
					}
		}).show();
	}
	/**
	 * Builds a two-button confirmation alert. Only the second button runs the delete request;
	 * either choice dismisses the alert.
	 */
	private void showDeleteShowDialog() {
		new AlertView("提示", "是否真的要删除？", null, new String[] { "取消", "确定" }, null,
				this, AlertView.Style.Alert, new OnItemClickListener() {
					@Override
					public void onItemClick(Object o, int position) {
						if(position==1){
							deleteHttp(ServerAPI.delNatureShow);
						}
						((AlertView) o).dismiss();
					}
				}, false
		).show();
	}
	
	/**
	 * Sends the post id and the auth token to the follow or unfollow endpoint. On code 200 the url
	 * tells which action succeeded, and moreArr is rebuilt so the next menu offers the opposite
	 * action. Network failures show nothing.
	 */
	private void foucsHttp(final String url){
		AsyncHttpClient client = HttpClientUtils.getClient(this);
		RequestParams params = new RequestParams();
		params .put("id", id);
		params.put("token", AuthTokenReader.getToken(this));
		client.post(url, params, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int i, Header[] headers, String responseString) {
				com.alibaba.fastjson.JSONObject json = JSON.parseObject(responseString);
				com.alibaba.fastjson.JSONObject jsonObject = json.getJSONObject("other");
				// Any other code shows the server's message, and the menu and fouseCode stay
				// unchanged.
				if(jsonObject.getInteger("code") == 200){
					if(url.equals(ServerAPI.natureFollow)){
						ToastUtils.showToast(ShowDetailActivity.this, "已关注");
						moreArr = new String[]{"取消关注","举报","取消"};
						fouseCode = 1;
					}else{
						ToastUtils.showToast(ShowDetailActivity.this, "已取消关注");
						moreArr = new String[]{"关注","举报","取消"};
						fouseCode = 0;
					}
				}else{
					ToastUtils.showToast(ShowDetailActivity.this, jsonObject.getString("message"));
				}
			}
			@Override
			public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
			}
		});
	}
	
	/**
	 * Posts the id and token to the given delete endpoint. On code 200 it opens the show list and
	 * finishes this screen, so it is not left showing a removed post.
	 */
	private void deleteHttp(String url){
		AsyncHttpClient client = HttpClientUtils.getClient(this);
		RequestParams params = new RequestParams();
		params .put("id", id);
		params.put("token", AuthTokenReader.getToken(this));
		client.post(url, params, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int i, Header[] headers, String responseString) {
				com.alibaba.fastjson.JSONObject json = JSON.parseObject(responseString);
				com.alibaba.fastjson.JSONObject jsonObject = json.getJSONObject("other");
				if(jsonObject.getInteger("code") == 200){
					ToastUtils.showToast(ShowDetailActivity.this, "删除成功");
					Intent intent = new Intent(ShowDetailActivity.this, ShowActivity.class);
					startActivity(intent);
					finish();
				}else{
					ToastUtils.showToast(ShowDetailActivity.this, jsonObject.getString("message"));
				}
			}
			@Override
			public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
			}
		});
		
	}
	
	@OnClick({R.id.show_comment_text,R.id.show_comment_image})
	private void commentListener(View view){
		if (entity == null) {
			return;
		}
		Intent intent = new Intent(this, ShowCommentActivity.class);
		intent.putExtra("id", entity.getId());
		// Passes the follow state so the comment screen knows whether the post is the user's own
		// (2).
		intent.putExtra("fouseCode", fouseCode);
		startActivity(intent);
	}
	
	/**
	 * 点赞
	 *@param view
	 */
	@OnClick({R.id.show_good,R.id.show_detail_good})
	private void goodListener(View view){
		// Sends the intent id rather than entity's id, so a like can be sent before the detail has
		// loaded.
		AsyncHttpClient client = HttpClientUtils.getClient(this);
		RequestParams params = new RequestParams();
		params.put("id", id);
		params.put("token", AuthTokenReader.getToken(this));
		client.post(ServerAPI.xiuLike,
				params, new TextHttpResponseHandler() {
					@Override
					public void onSuccess(int i, Header[] headers, String responseString) {
						com.alibaba.fastjson.JSONObject json = JSON
								.parseObject(responseString);
						com.alibaba.fastjson.JSONObject jsonObject = json
								.getJSONObject("other");
						if (jsonObject.getInteger("code") == 200) {
							// The new count comes from the text on screen, e.g. "12" becomes "13".
							// setViewContext must already have set it to a numeric string, or
							// parseInt throws.
							int good = Integer.parseInt(show_detail_good.getText().toString())+1;
							show_detail_good.setText(""+good);
							show_good.setImageResource(R.drawable.like1);
							// Both like views are disabled after a success, so the same screen
							// cannot add a second like.
							show_good.setEnabled(false);
							show_detail_good.setEnabled(false);
						} else {
							ToastUtils.showToast(ShowDetailActivity.this, jsonObject.getString("message"));
						}
					}
					@Override
					public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
			}
		});
	}
	
	/**
	 * 秀详情->查看服务（jumping）/  商品->>>判断是否查看
	 * @param view
	 */
	@OnClick({R.id.show_commodity_text,R.id.show_commodity_iv})
	private void commodityListener(View view){
		if (entity == null) {
			return;
		}
		// Only relType "1" triggers the nearby-shop check; any other value shows the
		// no-linked-goods toast.
		if (entity.getRelType().equals("1")) {
		AsyncHttpClient client = HttpClientUtils.getClient(this);
		RequestParams params = new RequestParams();
		// These are the last coordinates from the location listener, or 0.0 if no fix has arrived.
		params.put("lat", latitude);
		params.put("lng", longitude);
		client.post(ServerAPI.singleSurroundingShop,
				params, new TextHttpResponseHandler() {
					@Override
					public void onSuccess(int i, Header[] headers, String responseString) {
						com.alibaba.fastjson.JSONObject jsonObject = JSON
								.parseObject(responseString);
						Other other = com.alibaba.fastjson.JSONObject.parseObject(
								jsonObject.getString("other"), Other.class);
						// Only the response code decides the outcome. On 200 the goods page URL is
						// built from entity's goodsId, e.g. goodsId 42 gives baseUrl +
						// "/gc_community/m/html/shop/goodsDetail.html?&goodsId=42".
						if (other.getCode().equals("200")) {
							jsonObject.getString("data");
							String goodsId = entity.getGoodsId();
							String reCommendUrl = ServerAPI.baseUrl + "/gc_community/m/html/shop/goodsDetail.html?&goodsId=" + goodsId;
							Intent intent = new Intent(ShowDetailActivity.this, MyRecommedWebActivity.class);
							intent.putExtra("recommed1", reCommendUrl);
							startActivity(intent);
						}else {
							ToastUtils.showToast(ShowDetailActivity.this, "周边无该商品店铺信息，无法查看商品");
						}
					}
					@Override
					public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
			}
		});
		} else {
			ToastUtils.showToast(ShowDetailActivity.this, "该秀场无关联商品");
		}
	}
	
	/**
	 * Asks for two recommended posts of the current type. An existing adapter is refilled with
	 * notifyList and a new one is created only the first time. An empty list or a failed request
	 * clears the adapter.
	 */
	private void setRecommend() {
		AsyncHttpClient client = HttpClientUtils.getClient(this);
		RequestParams params = new RequestParams();
		params.put("type", type);
		params.put("pageSize", 2);
		client.post(ServerAPI.natureRecommentsList,
				params, new TextHttpResponseHandler() {
					@Override
					public void onSuccess(int i, Header[] headers, String responseString) {
						com.alibaba.fastjson.JSONObject jsonObject = JSON
								.parseObject(responseString);
						com.alibaba.fastjson.JSONObject jsonObjectData = jsonObject
								.getJSONObject("other");
						if (jsonObjectData.getInteger("code") == 200) {
							com.alibaba.fastjson.JSONObject dataJsonObject = jsonObject
									.getJSONObject("data");
							List<ShowEntity> list = JSONArray
									.parseArray(dataJsonObject.getString("showGoods"),
											ShowEntity.class);
							if (list != null && list.size() > 0) {
								ShowAdapter adapter = (ShowAdapter) show_detail_recommend.getAdapter();
								if (adapter != null) {
									adapter.notifyList(list);
								} else {
									show_detail_recommend.setAdapter(new ShowAdapter(
											ShowDetailActivity.this, list,0));
								}
							} else {
								show_detail_recommend.setAdapter(null);
								ToastUtils.showToast(ShowDetailActivity.this, "暂无数据");
							}
						} else {
							ToastUtils.showToast(ShowDetailActivity.this, jsonObjectData.getString("message"));
						}
					}
					@Override
					public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
						show_detail_recommend.setAdapter(null);
					}
				});
	}
	
	/**
	 * Loads the post detail. On code 200 it stores entity and renders it, otherwise it shows the
	 * server message. The progress dialog is dismissed on every success or failure callback.
	 */
	private void setContent(String contentId) {
		AsyncHttpClient client = HttpClientUtils.getClient(this);
		RequestParams params = new RequestParams();
		params.put("id", contentId);
		client.post(ServerAPI.natureShowDetail,
				params, new TextHttpResponseHandler() {
					@Override
					public void onSuccess(int i, Header[] headers, String responseString) {
						com.alibaba.fastjson.JSONObject jsonObject = JSON
								.parseObject(responseString);
						Log.e("responseString",responseString);
						Other other = com.alibaba.fastjson.JSONObject.parseObject(
								jsonObject.getString("other"), Other.class);
						if (other.getCode().equals("200")) {
							entity = com.alibaba.fastjson.JSONObject.parseObject(
									jsonObject.getString("data"),
									ShowDetailEntity.class);
							setViewContext(entity);
						} else {
							ToastUtils.showToast(ShowDetailActivity.this, other.getMessage());
						}
						progressDialog.dismiss();
					}
					@Override
					public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
						progressDialog.dismiss();
			}
		});
	}

	
	@SuppressLint("NewApi")
	private void setViewContext(final ShowDetailEntity detail) {
		ImageLoader.getInstance().displayImage(detail.getAvator(), show_detail_head,
				options);
		// level must parse to an integer from 0 to 5, because setGrade uses it as an index into
		// six drawables.
		setGrade(Integer.parseInt(detail.getLevel()));
		show_detail_name.setText(detail.getNickName());
		show_detail_time.setText(detail.getTime());
		// The count getters are passed straight to setText, which accepts them as text; the like
		// count set here is what goodListener later parses.
		show_detail_play.setText(detail.getVisitCount());
		show_detail_comment.setText(detail.getCommentCount());
		show_detail_good.setText(detail.getZanCount());
		show_detail_title.setText(Html.fromHtml(detail.getDes()));
		show_detail_head.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(ShowDetailActivity.this, SellersCenterActivity.class);
				intent.putExtra("author", detail.getAuthor());
				startActivity(intent);
			}
		});
		show_detail_share.setOnClickListener(new View.OnClickListener() {
			// The share image is created when the listener is built, from the first file's url, so
			// getFiles must hold at least one entry by this point.
			UMImage image = new UMImage(ShowDetailActivity.this, detail.getFiles().get(0).getUrl());
			@Override
			public void onClick(View v) {
				SHARE_MEDIA[] shares = {SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE,
						SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.DOUBAN
				};
				new ShareAction(ShowDetailActivity.this).setDisplayList(shares)
				.withText(detail.getDes()).withTitle(detail.getTitle()).withTargetUrl(ServerAPI.baseUrl+"/gc_community/m/html/showDetails.html?id="+ id)
				.withMedia(image).setListenerList(umShareListener).open();
			}
		});
		// For the user's own post the menu offers only delete, and fouseCode 2 marks ownership for
		// the comment screen.
		if (detail.isOwn()) {
			moreArr = new String[] { "删除", "取消" };
			fouseCode = 2;
		} else {
			moreArr = new String[3];
			moreArr[1] = "举报";
			moreArr[2] = "取消";
			if (detail.isGuanzhu()) {
				moreArr[0] = "取消关注";
				fouseCode = 1;
			} else {
				moreArr[0] = "关注";
				fouseCode = 0;
			}
		}
		List<ShowDetailEntity.Files> files = detail.getFiles();
		FragmentTransaction transaction = framgnetManager.beginTransaction();
		// Status "1" shows a picture pager built from each file's link. Status "2" plays a video
		// from the first file's url and link. Any other value leaves the content container
		// unchanged.
		if(detail.getStatus2().equals("1")){//照片
			List<String> list = new ArrayList<String>();
			for(ShowDetailEntity.Files files2 : files){
				list.add(files2.getLink());
			}
			transaction.replace(R.id.show_detail_content, new PictureViewPagerFragment(list));
			transaction.commit();
		}else if(detail.getStatus2().equals("2")){//视频
			transaction.replace(R.id.show_detail_content, new PlayServiceVideoFramgnet(
					files.get(0).getUrl(), files.get(0).getLink()));
			transaction.commit();
		}
	}
	
	/**
	 * Maps grade 0 to 5 onto the six grade drawables; any value outside that range throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private void setGrade(int grade) {
		int[] selector=new int[]{R.drawable.grade0,R.drawable.grade1,R.drawable.grade2,R.drawable.grade3,R.drawable.grade4,R.drawable.grade5};
		show_detail_grade.setImageResource(selector[grade]);
	}
	
	/**
	 * Sets up high-accuracy, repeating location every 2000 ms with mock locations off. The
	 * listener stops the client after its first result, whether success or error, so in practice
	 * only one fix is taken.
	 */
	public void getLocation(){
	    //初始化定位
		mLocationClient = new AMapLocationClient(getApplicationContext());
	    //设置定位回调监听
		mLocationClient.setLocationListener(new AMapLocationListener() {
	        @Override
	        public void onLocationChanged(AMapLocation aMapLocation) {
	            // A null callback is ignored and leaves the client running until a real result
	            // arrives.
	            if (aMapLocation != null) {
	                if (aMapLocation.getErrorCode() == 0) {
	                     // These fields are written on the location callback and are read later by
	                     // commodityListener.
	                     latitude=aMapLocation.getLatitude();//获取当前纬度
	                     longitude= aMapLocation.getLongitude();//获取当前经度
	                     mLocationClient.stopLocation();//停止定位
	                } else {
	                    //定位失败时，可通过ErrCode（错误码）信息来确定失败的原因，errInfo是错误信息。
	                    mLocationClient.stopLocation();//停止定位
	                    // On error the coordinates keep their previous values, 0.0 if no fix ever
	                    // succeeded.
	                    Log.e("AmapError","location Error, ErrCode:"
	                            + aMapLocation.getErrorCode() + ", errInfo:"
	                            + aMapLocation.getErrorInfo());
	                }
	            }
	        }
	    });
	    //初始化AMapLocationClientOption对象
	    mLocationOption = new AMapLocationClientOption();
	    mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//设置定位模式为高精度模式
	    mLocationOption.setNeedAddress(true);
        mLocationOption.setOnceLocation(false);
	    mLocationOption.setWifiActiveScan(true);
	    mLocationOption.setMockEnable(false);//不允许模拟定位
	    mLocationOption.setInterval(2000);//设置定位间隔,单位毫秒
	    //给定位客户端对象设置定位参数
	    mLocationClient.setLocationOption(mLocationOption);
	    //启动定位
	    mLocationClient.startLocation();
	}

	/**
	 * The gesture callbacks do nothing and return false, so no touch event is consumed here.
	 */
	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return false;
	}
	@Override
	public void onLongPress(MotionEvent e) {
		
	}
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}
	@Override
	public void onShowPress(MotionEvent e) {
		
	}
	
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
	
	/**
	 * getLocation always runs in onCreate, so the client exists here and is released with the
	 * activity.
	 */
	@Override
	public void onDestroy() {
	super.onDestroy();
	mLocationClient.onDestroy();
	}

	/**
	 * Passes activity results on to the share SDK, which needs them to report back through
	 * umShareListener.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
		Log.d("result","onActivityResult");
	}
	/**
	 * Reports the share result with a toast. The WEIXIN_FAVORITE platform gets a
	 * saved-to-favorites message, any other platform a shared message. On error the throwable's
	 * message is also logged when present, and cancelling does nothing.
	 */
	private UMShareListener umShareListener = new UMShareListener() {
		@Override
		public void onResult(SHARE_MEDIA platform) {
			//分享成功的回调
			Log.d("plat","platform"+platform);
			if(platform.name().equals("WEIXIN_FAVORITE")){
				Toast.makeText(ShowDetailActivity.this,platform + " 收藏成功啦", Toast.LENGTH_SHORT).show();
			}else{
				Toast.makeText(ShowDetailActivity.this,platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
			}
		}
		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			//分享失败的回调
			Toast.makeText(ShowDetailActivity.this,platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
			if(t!=null){
				Log.d("throw","throw:"+t.getMessage());
			}
		}
		@Override
		public void onCancel(SHARE_MEDIA platform) {
			//分享取消的回调
		}
	};
	}

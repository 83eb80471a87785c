/*
 * Shows a recommended brand and lets the user follow or unfollow it. loadBrand fetches the brand
 * intro, stores it in brandImage and posts EVENT_SHOW_IMAGE. The main-thread handler then shows
 * the image URL and title and seeds followed from the reply. updateFavorite sends the chosen
 * follow state and posts a success or failure event based on the server code. On success, the
 * handler picks the toast from the old followed value and then flips it.
 */
package com.cydavel.nature.presenter;

import android.content.Context;
import android.util.Log;

import com.cydavel.nature.constants.ServerAPI;
import com.cydavel.nature.event.BrandEvent;
import com.cydavel.nature.modle.BrandImage;
import com.cydavel.nature.modle.GuanZhuBean;
import com.cydavel.nature.modle.item.BrandData;
import com.cydavel.nature.modules.iv.BrandView;
import com.cydavel.nature.base.ContextHolder;
import com.valremex.utils.HttpClientUtils;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 品牌推荐
 */
public class BrandPresenter extends ContextHolder

{
	/**
	 * Local copy of the follow state; it is seeded from the brand reply and flipped only after a
	 * successful update.
	 */
	private boolean followed;
	private int state;
	private GuanZhuBean followResult;
	private BrandImage brandImage;
	private static String TAG = BrandPresenter.class.getName();
	private BrandView view;
	private BrandData brandData;

	public BrandPresenter(BrandView view, Context context) {
		this.state = 1;
		this.view = view;
		super.setContext(context);
	}

	public void loadBrand() {
		String brandId = view.getBrandId();

		Log.e("", brandId);
		requestBrandIntro(brandId);// 加载品牌

	}

	/**
	 * Needs brandImage from a finished requestBrandIntro; if called before that, it fails on null.
	 */
	public void showBrandImage() {

		Log.e("", brandImage.getData().getBrandURL());
		view.showWebViewImage(brandImage.getData().getBrandURL());
		Log.e("", brandImage.getData().getBrandURL());
	}

	public String getBrandId() {
		String brandId = brandImage.getData().getBrandId();
		return brandId;
	}

	public void showTitle() {

		Log.e("-brandImage.getData().getTitle()--",
				brandImage.getData().getTitle());
		view.setTitle(brandImage.getData().getTitle());

	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventBrandIntrouctionThread(BrandEvent event) {
		String eventName = event.getData();

		Log.i(TAG, "BrandIntrouctionEvent:" + eventName);
		if ("EVENT_SHOW_IMAGE" == eventName) {
			Log.d(TAG, "" + brandImage.getData());

			showBrandImage();// 显示图片
			getBrandId();// brandid
			showTitle();// 显示标题
			followed = brandImage.getData().getbFollow();// 是否已经点了关注
			view.showGuangzhu();// 显示关注或取消关注
			Log.d(TAG, "" + brandImage.getData()); // tag为自定义

		} else if ("EVENT_SHOW_SUCCESSTOUST" == eventName) {
			// The toast is chosen from the state before toggling. If followed is false, the follow
			// toast shows and followed becomes true; if it is true, the unfollow toast shows and
			// it becomes false.
			getMessage();
			if (!followed) {
				view.showSuccessToast(); // 显示关注成功的提示
				toggleFollowed();// 点赞或者取消点赞
			} else {
				view.showQuXiaoToast();
				toggleFollowed();// 点赞或者取消点赞
			}
		} else if ("EVENT_SHOW_DEFAULTTOUST" == eventName) {
			// On failure, followed is left as it was.
			getMessage();
			Log.e("", getMessage() + "");
			view.showDefaultToast(); // 显示关注失败

		}
	}

	/**
	 * Reads followResult, so it is valid only after updateFavorite has parsed a reply.
	 */
	public String getMessage() {
		String message = followResult.getOther().getMessage();
		return message;
	}

	/**
	 * 关注/取消关注
	 */
	public boolean toggleFollowed() {//转换 关注成功后 取消关注
		// Flips only the local flag; no request is sent.
		followed = !followed;
		return followed;
	}

	public boolean isFollowed() {
		return followed;
	}

	/**
	 * brandId is appended to the query string as given. Any parseable reply posts EVENT_SHOW_IMAGE
	 * without its code being checked; a failure only logs.
	 */
	private void requestBrandIntro(String brandId) {

		String url = ServerAPI.baseUrl
				+ "/gc_community/member/home/getBrandIntroduct.do?brandId="
				+ brandId;
		Log.e("Brandintro--------------urlid------------", url);
		HttpClientUtils.getClient(super.getContext())
				.get(url, new TextHttpResponseHandler() {

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						Log.e(TAG, "failure");

					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {
						try {
							Log.e(TAG, "response" + responseString);
							Gson gson = new Gson();
							brandImage = gson.fromJson(responseString,
									BrandImage.class);//gson解析

							brandData = brandImage.getData();//解析后的data内容
							BrandEvent event = new BrandEvent(
									"EVENT_SHOW_IMAGE");
							EventBus.getDefault().post(event);
							Log.e(TAG,
									"success----------------------------success");

						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				});

	}

	/**
	 * bSelect is sent as chosen by the caller. followed is not changed here but in the handler,
	 * once the event from a 200 reply arrives.
	 */
	public void updateFavorite(boolean bSelect) {

		String url = ServerAPI.baseUrl
				+ "/gc_community/member/center/updateMyFavoriteBrand.do";
		AsyncHttpClient client = HttpClientUtils.getClient(super.getContext());
		RequestParams params = new RequestParams();

		params.put("brandId", view.getBrandId());
		params.put("bSelect", bSelect);
		client.post(url, params, new TextHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				Log.e("onFailure", "onFailure-----" + statusCode);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseString) {
				try {
					Log.e("userInfo6666", responseString);
					Gson gson = new Gson();
					followResult = gson.fromJson(responseString,
							GuanZhuBean.class);
					// Code 200 posts EVENT_SHOW_SUCCESSTOUST and any other number posts
					// EVENT_SHOW_DEFAULTTOUST; a non-numeric code throws and posts nothing.
					if (Integer.parseInt(followResult.getOther().getCode()) == 200) {

						BrandEvent event = new BrandEvent(
								"EVENT_SHOW_SUCCESSTOUST");
						EventBus.getDefault().post(event);
					} else {

						BrandEvent event = new BrandEvent(
								"EVENT_SHOW_DEFAULTTOUST");
						EventBus.getDefault().post(event);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
	}

}

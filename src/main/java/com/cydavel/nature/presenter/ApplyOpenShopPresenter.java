/*
 * Drives the shop-opening application: real-name verification, ID card image upload, and loading
 * the applicant's shop name and logo. Each request parses its JSON reply into a field. It then
 * either updates status or posts an ApplyOpenShopEvent, so that the main-thread subscriber can
 * read that field and update the ApplyOpenShopView. status starts at 0, becomes 1 after a
 * verification reply and 2 after a card upload reply, whatever code the server returns.
 */
package com.cydavel.nature.presenter;

import android.content.Context;
import android.util.Log;

import com.cydavel.nature.constants.ServerAPI;
import com.cydavel.nature.event.ApplyOpenShopEvent;
import com.cydavel.nature.modle.InterfaceTemplate;
import com.cydavel.nature.modle.ShopInFoBean;
import com.cydavel.nature.modle.ShopNameBean;
import com.cydavel.nature.modules.iv.ApplyOpenShopView;
import com.cydavel.nature.base.ContextHolder;
import com.valremex.utils.HttpClientUtils;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 申请开店
 */
public class ApplyOpenShopPresenter extends ContextHolder {

	private static String TAG = ApplyOpenShopPresenter.class.getName();
	private int status;
	private ApplyOpenShopView view;
	/**
	 * Each holds the most recently parsed reply of one request; every callback overwrites its own
	 * field.
	 */
	private InterfaceTemplate uploadResponse;
	private ShopInFoBean shopInfo;
	private ShopNameBean shopNameInfo;

	public ApplyOpenShopPresenter(ApplyOpenShopView view, Context context) {
		this.view = view;
		super.setContext(context);
	}

	/**
	 * Runs on the main thread. Verification success and failure both end in a toast, while
	 * EVENT_UPDATE_SHOPNAME reads shopNameInfo, which loadShopInfo sets just before posting it.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventApplyOpenShopViewThread(ApplyOpenShopEvent event) {
		String eventName = event.getData();

		Log.i(TAG, " AroundViewEvent:" + eventName);

		if ("EVENT_UPDATE_VIEW" == eventName) {
			getStatus();
			view.showSuccessToast();
		} else if ("EVENT_UPDATE_FAILURE" == eventName) {
			getStatus();
			view.showFailureToast();
		} else if ("EVENT_UPDATE_SHOPNAME" == eventName) {
			view.setShopLogo(shopNameInfo.getData().getShopLogo());
			view.setShopName(shopNameInfo.getData().getShopName());
		}
	}

	public int getStatus() {
		return status;
	}

	/**
	 * Sends the real name and ID number from the view. Any parsed reply sets status to 1; code 200
	 * posts EVENT_UPDATE_VIEW and other codes post EVENT_UPDATE_FAILURE. A transport failure or an
	 * unparsable body leaves status alone and posts nothing.
	 */
	public void submitRealAuth() {

		String url = ServerAPI.baseUrl
				+ "/gc_community/client/msShopApply/addMSRealAuth.do";
		AsyncHttpClient client = HttpClientUtils.getClient(super.getContext());
		RequestParams params = new RequestParams();
		params.put("realName", view.getrRealName());
		params.put("idNO", view.getIdNO());
		client.post(url, params, new TextHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
								  String responseString) {
				try {
					Gson gson = new Gson();
					shopInfo = gson.fromJson(responseString,
							ShopInFoBean.class);
					if (Integer.parseInt(shopInfo.getOther().getCode()) == 200) {
						status = 1;
						ApplyOpenShopEvent event = new ApplyOpenShopEvent(
								"EVENT_UPDATE_VIEW");
						EventBus.getDefault().post(event);
					} else {
						status = 1;
						ApplyOpenShopEvent event = new ApplyOpenShopEvent(
								"EVENT_UPDATE_FAILURE");
						EventBus.getDefault().post(event);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
								  String responseString, Throwable throwable) {

			}
		});
	}

	/**
	 * Uploads one side of the ID card, sending the side number and the file in the same multipart
	 * request. The reply only moves status to 2, for code 200 and any other code alike; no event
	 * is posted, so the view is not told.
	 */
	public void uploadCard(int side, String filePath) {

		try {
			String url = ServerAPI.baseUrl
					+ "/gc_community/client/msShopApply/addCF2.do";
			File sideImg = new File(filePath);
			sideImg.exists();

			AsyncHttpClient client = HttpClientUtils.getClient(super.getContext());
			RequestParams params = new RequestParams();
			params.put("side", side);
			params.put("file", sideImg);
			client.post(url, params, new TextHttpResponseHandler() {

				@Override
				public void onFailure(int statusCode, Header[] headers,
						String responseString, Throwable throwable) {

					Log.e("responseString", String.valueOf(responseString));
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers,
									  String responseString) {

					try {

						Gson gson = new Gson();
						uploadResponse = gson.fromJson(responseString,
								InterfaceTemplate.class);

						if (Integer.parseInt(uploadResponse.getOther()
								.getCode()) == 200) {

							status = 2;

						} else {

							status = 2;

						}

					} catch (Exception e) {
						e.printStackTrace();
					}

				}

			});
		} catch (Exception e) {
			// A file that cannot be attached to the params ends up here, before any request is
			// sent.
			System.out.println(e);
		}
	}

	/**
	 * Posts with no parameters. Only a reply with code 200 posts EVENT_UPDATE_SHOPNAME, so other
	 * codes and failures leave the view unchanged.
	 */
	public void loadShopInfo() {

		String url = ServerAPI.baseUrl
				+ "/gc_community/client/msShopApply/shopInfo.do";

		HttpClientUtils.getClient(super.getContext()).post(url,
				new TextHttpResponseHandler() {

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
	
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {
						
						try {	
							Gson gson = new Gson();
							shopNameInfo = gson.fromJson(responseString,
									ShopNameBean.class);

							if (Integer.parseInt(shopNameInfo.getOther().getCode()) == 200) {

								ApplyOpenShopEvent event = new ApplyOpenShopEvent(
										"EVENT_UPDATE_SHOPNAME");
								EventBus.getDefault().post(event);

							}

						} catch (Exception e) {
							e.printStackTrace();
						} 
					
					}
				});

	}

}

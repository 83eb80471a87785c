/*
 * Uploads a new goods listing and reports the result to an AddGoodsView. addGoods sends the images
 * and text fields as one multipart POST. Its callback parses the server code and posts an
 * AddGoodsEvent, which the main-thread subscriber turns into a success or failure toast. A third
 * event name fills the view from the goodDetails field and its two image lists. Events reach this
 * object only while it is registered with the default EventBus.
 */
package com.cydavel.nature.presenter;

import android.content.Context;

import com.cydavel.nature.constants.ServerAPI;
import com.cydavel.nature.event.AddGoodsEvent;
import com.cydavel.nature.modle.GoodDetails;
import com.cydavel.nature.modle.InterfaceTemplate;
import com.cydavel.nature.modules.iv.AddGoodsView;
import com.cydavel.nature.base.ContextHolder;
import com.valremex.utils.HttpClientUtils;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 发布商品
 */
public class AddGoodsPresenter extends ContextHolder {

	private AddGoodsView view;
	private InterfaceTemplate response;
	/**
	 * Read by the EVENT_UPDATE_GOODVIEW branch, so it must hold data before that event arrives, or
	 * that branch fails on null.
	 */
	private GoodDetails goodDetails;

	public AddGoodsPresenter(AddGoodsView view, Context context) {
		this.view = view;
		setContext(context);
	}

	/**
	 * Runs on the main thread, so the view calls below happen on the UI thread whichever thread
	 * posted the event.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventAddGoodsViewThread(AddGoodsEvent event) {
		String eventName = event.getData();
		if ("EVENT_UPDATE_VIEW" == eventName) {
			view.showSuccessToast();
		} else if ("EVENT_UPDATE_FAILURE" == eventName) {
			view.showFailureToast();
		} else if ("EVENT_UPDATE_GOODVIEW" == eventName) {
			view.setDes(goodDetails.getData().getDes());
			view.setPrice(goodDetails.getData().getPrice());
			view.setShopName(goodDetails.getData().getName());
			view.setShopFreight(goodDetails.getData().getDeliveryPrice());
			view.setShopNumber(goodDetails.getData().getStore());

			// Each gallery and detail entry is turned into a string with toString before it is
			// handed to the view; empty source lists give empty lists.
			List<String> img = new ArrayList<>();
			List<String> img2 = new ArrayList<>();
			for (int i = 0; i < goodDetails.getData().getLstGoodsGallery().size(); i++) {
				img.add(goodDetails.getData().getLstGoodsGallery().get(i)
						.toString());
			}
			for (int i = 0; i < goodDetails.getData().getLstGoodsDetails()
					.size(); i++) {
				img2.add(goodDetails.getData().getLstGoodsDetails().get(i)
						.toString());
			}
			view.getImgs(img);
			view.getImgs2(img2);
		}
	}

	/**
	 * Declared to throw because attaching the File arrays to RequestParams can raise a checked
	 * exception when a file is missing.
	 */
	public void addGoods(File[] goodsImgs, File[] goodsDetailImgs, String des,
			String name, String price, String shopNumber, String freight)
			throws Exception {
		// The dialog opened here is closed in each callback path below: success, parse error or
		// transport failure.
		view.showDialog();

		String url = ServerAPI.baseUrl
				+ "/gc_community/memberSeller/goods/addMemberGoods.do";
		AsyncHttpClient client = HttpClientUtils.getClient(super.getContext());
		RequestParams params = new RequestParams();

		params.put("goodsImgs", goodsImgs);
		params.put("goodsDetailImgs", goodsDetailImgs);
		params.put("name", name);
		params.put("store", shopNumber);
		params.put("des", des);
		params.put("deliveryPrice", freight);
		params.put("price", price);
		params.put("spec", "");
		params.put("weight", "");
		if (view.isFreight()) {
			params.put("needDelivery", true);
		} else {
			params.put("needDelivery", false);
		}
		client.post(url, params, new TextHttpResponseHandler() {

			// A transport failure only closes the dialog; no event or toast follows.
			@Override
			public void onFailure(int statusCode, Header[] headers,
								  String responseString, Throwable throwable) {
				view.dismissDialog();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
								  String responseString) {
				try {
					Gson gson = new Gson();
					response = gson.fromJson(responseString,
							InterfaceTemplate.class);
					// Only a numeric code of 200 counts as success: "200" posts EVENT_UPDATE_VIEW
					// and "500" posts EVENT_UPDATE_FAILURE. A non-numeric code or a missing other
					// block throws and lands in the catch below.
					if (Integer.parseInt(response.getOther().getCode()) == 200) {

						AddGoodsEvent event = new AddGoodsEvent("EVENT_UPDATE_VIEW");
						EventBus.getDefault().post(event);

					} else {
						AddGoodsEvent event = new AddGoodsEvent("EVENT_UPDATE_FAILURE");
						EventBus.getDefault().post(event);
					}
					view.dismissDialog();
				} catch (Exception e) {
					// Parse errors bypass the event bus and show the failure toast directly.
					e.printStackTrace();
					view.dismissDialog();
					view.showFailureToast();
				}

			}

		});
	}

}

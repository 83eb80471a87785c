/*
 * Binds a bank card for the shop applicant. bindCard posts the holder name, bank type, card number
 * and mobile number taken from the BindCardsView. A 200 reply becomes a BindCardsEvent, which the
 * main-thread subscriber turns into a success toast; other codes show the server message on the
 * view directly.
 */
package com.cydavel.nature.presenter;

import android.content.Context;

import com.cydavel.nature.constants.ServerAPI;
import com.cydavel.nature.event.BindCardsEvent;
import com.cydavel.nature.modle.InterfaceTemplate;
import com.cydavel.nature.modules.iv.BindCardsView;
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
 * 绑定银行卡
 */
public class BindCardsPresenter extends ContextHolder {

	private static String TAG = ApplyOpenShopPresenter.class.getName();
	private BindCardsView view;
	private InterfaceTemplate response;

	public BindCardsPresenter(BindCardsView view, Context context) {
		this.view = view;
		super.setContext(context);
	}

	/**
	 * Main-thread handler. It also handles EVENT_UPDATE_FAILURE, though bindCard itself only posts
	 * EVENT_UPDATE_VIEW.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventBindCardsViewThread(BindCardsEvent event) {
		String eventName = event.getData();
		if ("EVENT_UPDATE_VIEW" == eventName) {
			view.showSuccessToast();
		} else if ("EVENT_UPDATE_FAILURE" == eventName) {
			view.showFailureToast();
		}
	}

	public void bindCard() {

		// Nothing is sent if any of the four view values is null; empty strings still pass this
		// check.
		if (view.getUserName() != null && view.getCardTtpe() != null
				&& view.getAccount() != null && view.getMobile() != null) {

			String url = ServerAPI.baseUrl
					+ "/gc_community/client/msShopApply/bUC.do";
			AsyncHttpClient client = HttpClientUtils.getClient(super.getContext());
			RequestParams params = new RequestParams();

			params.put("realName", view.getUserName());
			params.put("bankType", view.getCardTtpe());
			params.put("unionCard", view.getAccount());
			params.put("mobile", view.getMobile());

			client.post(url, params, new TextHttpResponseHandler() {

				// Transport failures give the user no feedback.
				@Override
				public void onFailure(int statusCode, Header[] headers,
						String responseString, Throwable throwable) {
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						String responseString) {
					try {

						Gson gson = new Gson();
						response = gson.fromJson(responseString,
								InterfaceTemplate.class);

						// For example, code "200" posts the success event, "400" shows
						// getOther().getMessage() as a toast, and a non-numeric code throws and is
						// only printed.
						if (Integer.parseInt(response.getOther().getCode()) == 200) {
							BindCardsEvent event = new BindCardsEvent(
									"EVENT_UPDATE_VIEW");
							EventBus.getDefault().post(event);

						} else {

							view.showToast(response.getOther().getMessage());
						}

					} catch (Exception e) {
						e.printStackTrace();
					}

				}

			});
		}
	}

}

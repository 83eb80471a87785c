/*
 * Drives a screen that posts a picture show by uploading the view's text and image files together
 * with a show type, gated by shop ownership and by a list of show types fetched from the server.
 * Asynchronous requests fill the shared state: loadNsTypes (started from setShowType) fills
 * nsTypes, getUserInfo fills hasOpenShop, and loadGoodsList fills goodsList and pushes it to the
 * view. sendPic and the shop-gated handlers depend on those requests having returned.
 */
package com.cydavel.nature.modules.baseview;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.cydavel.nature.constants.ServerAPI;
import com.cydavel.nature.modle.GoodsList;
import com.cydavel.nature.modle.NsTypesBean;
import com.cydavel.nature.modle.UserInfo;
import com.valremex.utils.AuthTokenReader;
import com.valremex.utils.HttpClientUtils;
import com.valremex.utils.ToastUtils;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SendPicturePresenter implements SendPictureShowContract.Presenter{

	private SendPictureShowContract.View view;
	/**
	 * Null until the natureTypes response arrives, and sendPic refuses to upload while it is null.
	 */
	private ArrayList<NsTypesBean.Data.NsTypes> nsTypes;
	private Context context;
	/**
	 * Stays false until getUserInfo parses a response, so shop-gated actions show the open-shop
	 * dialog before then.
	 */
	private boolean hasOpenShop = false;
	/**
	 * Cached after the first successful load, and while it is non-null loadGoodsList sends no
	 * request and does not call setListView again.
	 */
	private GoodsList goodsList = null;
	private String showType;

	public SendPicturePresenter(SendPictureShowContract.View view){
		this.view = view;
		this.context = view.getContext();
	}

	@Override
	public void sendPic() {
		final ProgressDialog pd = new ProgressDialog(view.getContext());
		pd.setMessage("");
		pd.show();
		// The try guards the files put below, which throws FileNotFoundException for a missing
		// path, and in that case a toast is shown and no request is sent.
		try {
			String des = view.getContentText(); // 文本描述
			ArrayList<String> paths = view.getImagePath(); // 图片文件路径
			File[] files = new File[paths.size()];
			for(int i=0; i<paths.size(); i++) {
				files[i] = new File(paths.get(i));
			}
			AsyncHttpClient httpClient = HttpClientUtils.getClient(view.getContext());
			RequestParams params = new RequestParams();
			params.put("des", des);
			params.put("status2", 1);
			params.put("file", files);
			params.put("token", AuthTokenReader.getToken(view.getContext()));
			// Every entry whose name equals showType sets status1 to its type, and if none matches
			// the request goes out without status1.
			if(nsTypes != null) {
				for(NsTypesBean.Data.NsTypes nsType : nsTypes) {
					if(nsType.getName().equals(showType)) {
						params.put("status1", nsType.getType());
						if("".equals(showType) || "".equals(showType)) {
							if(view != null) {
								params.put("goodsId", view.getChangeId());
							}else {
								pd.dismiss();
								ToastUtils.showToast(view.getContext(), "");
								return;
							}

						}
					}
				}
			}else {
				// Reached when the type list has not been loaded, so the upload is abandoned.
				pd.dismiss();
				ToastUtils.showToast(view.getContext(), "");
				return;
			}
			httpClient.post(ServerAPI.addNatureShowAlt, params, new TextHttpResponseHandler() {
				@Override
				public void onSuccess(int code, Header[] header, String response) {
					try {
						// Success is read from the code inside the response's other object, not
						// from the HTTP status. Code 200 opens the success dialog, and any other
						// code shows the server's message.
						JSONObject other = new JSONObject(response).getJSONObject("other");
						if(other.getInt("code") == 200) {
							showResultDialog("", true);
						}else {
							showResultDialog(other.getString("message"), false);
						}
					}catch(JSONException e) {
						e.printStackTrace();
					}
					// Placed after the try so the progress dialog also closes when the response is
					// not valid JSON.
					pd.dismiss();
				}

				@Override
				public void onFailure(int code, Header[] header, String e, Throwable response) {
					pd.dismiss();
					ToastUtils.showToast(view.getContext(), "");

				}
			});
		}catch(FileNotFoundException fe) {
			fe.printStackTrace();
			ToastUtils.showToast(view.getContext(), "\u7167\u7247\u6587\u4ef6\u5f02\u5e38");
		}
	}

	@Override
	public void getUserInfo() {
		AsyncHttpClient client = HttpClientUtils.getClient(context);
		client.post(ServerAPI.memberInfo,new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int i, Header[] headers, java.lang.String s) {
				try {
					Gson gson = new Gson();
					UserInfo userInfo = gson.fromJson(s, UserInfo.class);
					// A parse failure is only logged and leaves hasOpenShop unchanged, and an HTTP
					// failure is ignored the same way.
					hasOpenShop = userInfo.getData().isHasOpenShop();
				}catch(Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int i, Header[] headers, java.lang.String s, java.lang.Throwable throwable) {
			}
		});
	}

	@Override
	public void onChanDiXiu() {
		if(checkOpenShop("")) {
			loadGoodsList();
		}
	}

	@Override
	public void onChanPinXiu() {
		if(checkOpenShop("")) {
			loadGoodsList();
		}
	}

	@Override
	public void onShengHuoXiu() {

	}

	@Override
	public void setShowType(String showType) {
		// Fetches the type list only while it is null, so a failed fetch is retried on the next
		// call. showType is stored at once, while nsTypes arrives asynchronously.
		if(nsTypes==null) {
			loadNsTypes();
		}
		this.showType = showType;
	}

	private boolean checkOpenShop(String tip) {
		if(!hasOpenShop) {
			view.showOpenShopDialog(tip);
			return false;
		}
		return true;
	}

	private void showResultDialog(String text, final boolean isSuccess) {
		new android.app.AlertDialog.Builder(context).setMessage(text)
				.setPositiveButton("", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Only a success opens ShowActivity with type 4 and finishes this screen;
						// on failure the button just closes the dialog.
						if(isSuccess) {
							Intent intent = new Intent(context, ShowActivity.class);
							intent.putExtra("type", 4);
							context.startActivity(intent);
							view.viewFinish();
						}

					}
				}).show();
	}

	public void loadGoodsList() {
		if(goodsList == null) {
			AsyncHttpClient client = HttpClientUtils.getClient(context);
			client.post(ServerAPI.memberSellerGoodsList, new TextHttpResponseHandler() {
				@Override
				public void onSuccess(int i, Header[] headers, String s) {
					Gson gson = new Gson();
					goodsList = gson.fromJson(s, GoodsList.class);
					view.setListView(goodsList);
				}

				@Override
				public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
					System.out.println(s);
				}
			});
		}
	}

	public void loadNsTypes() {
		AsyncHttpClient client = HttpClientUtils.getClient(context);
		client.post(ServerAPI.natureTypes, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int i, Header[] headers, String s) {
				Gson gson = new Gson();
				NsTypesBean ns = gson.fromJson(s, NsTypesBean.class);
				nsTypes = ns.getData().getNsTypes();
			}

			@Override
			public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
				System.out.println(s);
			}
		});
	}
}

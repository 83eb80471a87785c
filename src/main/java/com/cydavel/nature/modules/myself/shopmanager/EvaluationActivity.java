/*
 * Shows a server-hosted customer evaluation page in a WebView and lets that page drive the app
 * through a JavaScript bridge named "android". onCreate calls getToken to fill the token field and
 * then loads the page URL with the token and appType=2 appended. Bridge calls from the page can
 * close this screen toward a main tab, open login, or start Alipay or WeChat payments. The WeChat
 * path stores the raw payload in the "PAY" preferences, builds a PayReq from its "data" object,
 * re-signs it with genAppSign and sends it through the IWXAPI created in onCreate.
 */
package com.cydavel.nature.modules.myself.shopmanager;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cydavel.base.BaseActivity;
import com.cydavel.nature.R;
import com.cydavel.nature.constants.ServerAPI;
import com.cydavel.nature.modules.MainActivity;
import com.cydavel.nature.modules.login.LoginActivity;
import com.valremex.payutils.ALiPayUtils;
import com.valremex.utils.Md5Digest;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评价
 *
 */

public class EvaluationActivity extends BaseActivity {

	private WebView webView;
	private String token;
	private String url;
	/**
	 * Shared by getToken and appWXPay, each of which reassigns it to a different preferences file
	 * before use.
	 */
	private SharedPreferences sharedPreferences;
	// IWXAPI 是第三方app和微信通信的openapi接口
	private IWXAPI api;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_evaluation);
		webView = (WebView) findViewById(R.id.webView);
		// 设置标题
		setActionBarTitle("客户管理");
		// Must run before the URL is built below, because loadUrl reads the token field this call
		// sets.
		getToken();
		useWhiteActionBar();

		// The api created here is used only by appWXPay in the bridge.
		api = WXAPIFactory.createWXAPI(getApplication(), "YOUR_WECHAT_APP_ID");

		url = ServerAPI.customerEvaluationPage;
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);// 必须开启。使支持JavaScript
		settings.setAllowFileAccess(true);// 设置可以访问文件
		settings.setUseWideViewPort(true);// 支持viewport
		settings.setLoadWithOverviewMode(true);// 自适应屏幕
		// Script in the page reaches these methods as window.android.<method>(...), for example
		// window.android.appWXPay(payload).
		webView.addJavascriptInterface(new EvaluationJsInterface(this), "android");
		// With token "abc" this loads the page URL followed by "?token=abc&appType=2"; with no
		// stored token it becomes "?token=&appType=2".
		webView.loadUrl(url+"?token="+token+"&appType=2");
		Log.e("url",url);

		// A WebViewClient with no overrides keeps links followed inside this WebView instead of
		// handing them to an external browser.
		webView.setWebViewClient(new WebViewClient() {
		});

	}

	public class EvaluationJsInterface {

		Context context;

		public EvaluationJsInterface(Context context) {
			this.context = context;
		}

		/**
		 * 首页
		 **/
		@JavascriptInterface
		public void loadHomePage() {
			// 返回首页
			MainActivity.MAIN_FRAM_TAG = 0;
			// The static tab value is set before finishing, so it is already in place when the
			// screen underneath comes back.
			finish();
		}

		/**
		 * 退出到登录界面
		 **/

		@JavascriptInterface
		public void appLoginFunc() {
			// 进入到登录界面
			Intent intent = new Intent(EvaluationActivity.this, LoginActivity.class);
			startActivity(intent);
		}

		/**
		 * 支付宝支付
		 **/
		@JavascriptInterface
		public void appAliPay(String str) {
			ALiPayUtils aliPay = new ALiPayUtils(EvaluationActivity.this);
			aliPay.pay2(str);
		}

		/***
		 * 返回至购物车
		 ***/
		@JavascriptInterface
		public void goToShoppingCart() {
			// 购物车
			MainActivity.MAIN_FRAM_TAG = 3;
			finish();
		}

		// 微信支付
		@JavascriptInterface
		public void appWXPay(String str) {
			Log.e("支付信息", str);
			// Clearing first leaves the "PAY" file holding only PAYINFO, the raw payload of this
			// latest payment.
			sharedPreferences = getSharedPreferences("PAY", Context.MODE_PRIVATE);
			sharedPreferences.edit().clear().commit();
			sharedPreferences.edit().putString("PAYINFO", str).commit();
			try {
				JSONObject json = new JSONObject(str);
				// A missing "data" object or any missing key below throws JSONException, which is
				// caught at the end, so no request is sent.
				JSONObject jsonData = json.getJSONObject("data");
				Log.e("json", json.toString());
				

				if (json != null) {
					PayReq req = new PayReq();
					req.appId = jsonData.getString("appId");
					Log.e("appId", req.appId);

					req.partnerId = jsonData.getString("partnerid");
					Log.e("partnerId", req.partnerId);

					req.prepayId = jsonData.getString("prepayid");
					Log.e("prepayId", req.prepayId);

					// The payload key is "package_", but the value is signed under the name
					// "package".
					req.packageValue = jsonData.getString("package_");
					Log.e("packageValue", req.packageValue);
					
					req.nonceStr = jsonData.getString("noncestr");
					Log.e("nonceStr", req.nonceStr);
					req.timeStamp = jsonData.getString("timeStamp");
					Log.e("timeStamp", req.timeStamp);
					// This server-supplied value is replaced further down by the signature
					// computed on the device.
					req.sign = jsonData.getString("sign");
					Log.e("sign", req.sign);
					// genAppSign joins pairs in list order, so this order (appid, noncestr,
					// package, partnerid, prepayid, timestamp) fixes the exact string that is
					// hashed.
					List<NameValuePair> signParams = new LinkedList<NameValuePair>();
					signParams.add(new BasicNameValuePair("appid", req.appId));
					signParams.add(new BasicNameValuePair("noncestr", req.nonceStr));
					signParams.add(new BasicNameValuePair("package", req.packageValue));
					signParams.add(new BasicNameValuePair("partnerid", req.partnerId));
					signParams.add(new BasicNameValuePair("prepayid", req.prepayId));
					signParams.add(new BasicNameValuePair("timestamp", req.timeStamp));
					req.sign = genAppSign(signParams);

					api.sendReq(req);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	// WebView可后退时先后退，否则关闭页面
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back with page history steps the WebView back and consumes the key, so the activity
		// stays open.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();
			return true;
		} else {
			// Back with no history finishes explicitly and still passes the event on to super; any
			// other key goes straight to super.
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				finish();
			}
			return super.onKeyDown(keyCode, event);
		}
	}

	// 获取登录token，优先使用微信登录的token
	public void getToken() {
		// An empty string is the default for a missing entry, and the check below treats it as "no
		// token".
		sharedPreferences = getSharedPreferences("WX_INFO", Context.MODE_PRIVATE);
		String wxToken = sharedPreferences.getString("token", "");
		sharedPreferences = getSharedPreferences("Normal_Info", Context.MODE_PRIVATE);
		String normalToken = sharedPreferences.getString("NORMAL_Token", "");
		// Example: wxToken "w1" with normalToken "n1" gives "w1"; an empty wxToken gives "n1";
		// both empty leave the token empty.
		if (!"".equals(wxToken)) {
			token = wxToken;
		} else {
			token = normalToken;
		}
	}

	/**
	 * Builds name=value& for each pair in order, appends "key=" and the fixed key, then takes the
	 * MD5 hex of that string in uppercase; pairs appid=A and noncestr=N hash
	 * "appid=A&noncestr=N&key=" followed by the key.
	 */
	private String genAppSign(List<NameValuePair> params) {
		StringBuilder sb = new StringBuilder();

		for (int i = 0; i < params.size(); i++) {
			sb.append(params.get(i).getName());
			sb.append('=');
			sb.append(params.get(i).getValue());
			sb.append('&');
		}
		sb.append("key=");
		sb.append("YOUR_WECHAT_PAY_API_KEY");

		// getBytes() uses the platform default charset, so non-ASCII values hash according to that
		// charset.
		String appSign = Md5Digest.md5Hex(sb.toString().getBytes()).toUpperCase();
		return appSign;
	}
}

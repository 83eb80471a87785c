/*
 * Hosts a web page in a WebView, opening the intent's URL with a saved login token appended, and
 * exposes a JsInterface object to page scripts under the name "android". Scripts use it to return
 * to MainActivity, open the login screen, or start an Alipay or WeChat payment. The
 * sharedPreferences field is shared state: onCreate points it at two login stores in turn, and
 * appWeixinPay later repoints it at the "PAY" store.
 */
package com.cydavel.nature.modules.home.naturelife;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cydavel.base.BaseActivity;
import com.cydavel.nature.R;
import com.cydavel.nature.modules.home.shopsourceweb.SecondHomeWebActivity;
import com.cydavel.nature.modules.MainActivity;
import com.cydavel.nature.modules.login.LoginActivity;
import com.valremex.payutils.AlipayDataUtils;
import com.valremex.utils.ActivityUtils;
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

public class NatureLifeWebActivity extends BaseActivity {

	private WebView columnsWebView;
	private String url;// 声明Web连接
	private IWXAPI api;// 微信支付
	private SharedPreferences sharedPreferences;// 微信支付参数
	private String wx_token;// 微信判断登陆
	private String nor_token;// 普通登陆判断
	private String token;// 有效判断

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.columnslistweb);
		ActivityUtils.addActivity(this);
		setActionBarTitle("自然生活");
		useWhiteActionBar();
		columnsWebView = (WebView) this.findViewById(R.id.columnsWebView);
		leftBack(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (columnsWebView.canGoBack()) {
					columnsWebView.goBack();
				} else {
					finish();
				}
			}

		});
		// 微信接口支付
		api = WXAPIFactory.createWXAPI(getApplication(), "YOUR_WECHAT_APP_ID");
		// 微信判断是否登陆
		sharedPreferences = getSharedPreferences("WX_INFO", Context.MODE_PRIVATE);
		wx_token = sharedPreferences.getString("token", "");
		// 普通登陆判断
		sharedPreferences = getSharedPreferences("Normal_Info", Context.MODE_PRIVATE);
		nor_token = sharedPreferences.getString("NORMAL_Token", "");

		// A WeChat login token takes precedence over a normal one; when neither store has a token,
		// token is the empty string and the page receives "token=" with no value.
		if (!wx_token.isEmpty()) {
			token = wx_token;
		} else {
			token = nor_token;
		}
		// 初始化WEB
		Intent intent = getIntent();
		url = intent.getStringExtra("NatureLifeWebActivity");
		WebSettings webSettings = columnsWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAllowFileAccess(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		// The query is appended without checking the URL, so it assumes url has no query string of
		// its own; e.g. url "p" with token "abc" loads "p?token=abc&appType=2".
		columnsWebView.loadUrl(url + "?token=" + token + "&appType=2");
		Log.i("url", url + "&appType=2");
		columnsWebView.setWebViewClient(new WebViewClient() {
			@Override
			// 重写此方法表明点击本站网页里面的链接还是在当前的webview里跳转，其他站点的链接交给外部应用打开
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Passes the outer field url, not the parameter that shadows it, as the page the
				// clicked link is judged against; returning true keeps the WebView from loading
				// the link itself.
				SecondHomeWebActivity.openLink(view, url, NatureLifeWebActivity.this.url);
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}
		});
		// 原生接口定义
		columnsWebView.addJavascriptInterface(new JsInterface(this), "android");

	}

	// 关闭软件的返回值
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back with WebView history steps back and consumes the key; without history the activity
		// finishes and the key still goes to super.
		if (keyCode == KeyEvent.KEYCODE_BACK && columnsWebView.canGoBack()) {
			columnsWebView.goBack();
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	// 定义一个类用于实现JavaScript调用，启动微信和支付宝给JS使用
	public class JsInterface {
		Context context;

		public JsInterface(Context Context) {
			context = Context;
		}

		@JavascriptInterface
		public void loadHomePage() {
			Intent intent = new Intent(NatureLifeWebActivity.this, MainActivity.class);
			// The static MAIN_FRAM_TAG is set before MainActivity starts, to 0 here and 3 in
			// goToShoppingCart, and this activity then finishes.
			MainActivity.MAIN_FRAM_TAG = 0;
			startActivity(intent);
			finish();
		}

		@JavascriptInterface
		public void goToShoppingCart() {
			Intent intent = new Intent(NatureLifeWebActivity.this, MainActivity.class);
			MainActivity.MAIN_FRAM_TAG = 3;
			startActivity(intent);
			finish();
		}

		@JavascriptInterface
		public void appLoginFunc() {
			Intent intent = new Intent(NatureLifeWebActivity.this, LoginActivity.class);
			startActivity(intent);
		}

		@JavascriptInterface
		public void appAliPay(String payInfo) {
			AlipayDataUtils aliPayDataUtils = new AlipayDataUtils(NatureLifeWebActivity.this);
			aliPayDataUtils.pay2(payInfo);
		}

		@JavascriptInterface
		public void appWeixinPay(String payInfo) {
			// The "PAY" store is cleared and then holds only the raw payInfo under "PAYINFO",
			// replacing any earlier payment's data.
			sharedPreferences = getSharedPreferences("PAY", Context.MODE_PRIVATE);
			sharedPreferences.edit().clear().commit();
			sharedPreferences.edit().putString("PAYINFO", payInfo).commit();
			try {
				JSONObject jsonObject = null;
				// payInfo must be a JSON object with a "data" object holding appId, partnerid,
				// prepayid, package_, noncestr, timeStamp and sign; any missing key throws
				// JSONException, which is printed, and no request is sent.
				JSONObject json = new JSONObject(payInfo);
				jsonObject = json.getJSONObject("data");
				Log.e("json", json.toString());
				if (json != null) {
					PayReq req = new PayReq();
					req.appId = jsonObject.getString("appId");
					Log.e("appId", req.appId);
					req.partnerId = jsonObject.getString("partnerid");
					Log.e("partnerId", req.partnerId);
					req.prepayId = jsonObject.getString("prepayid");
					Log.e("prepayId", req.prepayId);
					req.packageValue = jsonObject.getString("package_");
					Log.e("packageValue", req.packageValue);
					req.nonceStr = jsonObject.getString("noncestr");
					Log.e("nonceStr", req.nonceStr);
					req.timeStamp = jsonObject.getString("timeStamp");
					Log.e("timeStamp", req.timeStamp);
					req.sign = jsonObject.getString("sign");
					Log.e("sign", req.sign);
					// The six fields are added in ascending name order, and sign keeps list order,
					// so reordering these adds changes the digest; the sign read from the JSON is
					// then replaced by this locally computed one.
					List<NameValuePair> signParams = new LinkedList<NameValuePair>();
					signParams.add(new BasicNameValuePair("appid", req.appId));
					signParams.add(new BasicNameValuePair("noncestr", req.nonceStr));
					signParams.add(new BasicNameValuePair("package", req.packageValue));
					signParams.add(new BasicNameValuePair("partnerid", req.partnerId));
					signParams.add(new BasicNameValuePair("prepayid", req.prepayId));
					signParams.add(new BasicNameValuePair("timestamp", req.timeStamp));
					req.sign = sign(signParams);
					api.sendReq(req);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		/**
		 * Joins the pairs as name=value&, appends "key=" and the API key, and returns the
		 * uppercase MD5 hex; e.g. pairs appid=A and noncestr=N with key K hash
		 * "appid=A&noncestr=N&key=K".
		 */
		private String sign(List<NameValuePair> params) {
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < params.size(); i++) {
				sb.append(params.get(i).getName());
				sb.append('=');
				sb.append(params.get(i).getValue());
				sb.append('&');
			}
			sb.append("key=");
			sb.append("YOUR_WECHAT_API_KEY");
			return Md5Digest.md5Hex(sb.toString().getBytes()).toUpperCase();
		}
	}

}

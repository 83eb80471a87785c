/*
 * Shows the server's income page in a WebView, with a back image and an image that opens
 * BindIdCardActivity. initView reads the token through AuthTokenReader, registers a JavaScript
 * bridge named "android" and loads the page with the token and appType=2 appended. The bridge lets
 * the page close this screen toward a main tab, open login, or start Alipay or WeChat payments. A
 * WeChat payment saves the raw payload to the "PAY" preferences, builds a PayReq from its "data"
 * object, re-signs it with genAppSign and sends it through the IWXAPI created in initView.
 */
package com.cydavel.nature.modules.myself.shopmanager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.cydavel.nature.R;
import com.cydavel.nature.constants.ServerAPI;
import com.cydavel.nature.modules.MainActivity;
import com.cydavel.nature.modules.login.LoginActivity;
import com.cydavel.nature.modules.myself.shoplist.openshop.BindIdCardActivity;
import com.valremex.payutils.ALiPayUtils;
import com.valremex.utils.ActivityUtils;
import com.valremex.utils.AuthTokenReader;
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
 * 我的收益
 *
 */
public class MyIncomeActivity extends Activity implements View.OnClickListener {

	private ImageView back;// 返回按钮
	private ImageView gotoBindIdCard;
	private WebView webView;
	private String token;
	private SharedPreferences sharedPreferences;
	private String url;
	// IWXAPI 是第三方app和微信通信的openapi接口
	private IWXAPI api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myincome);
		// Registers this activity with ActivityUtils, which keeps its own collection of
		// activities.
		ActivityUtils.addActivity(this);
		initView();
	}

	private void initView() {
		back = (ImageView) findViewById(R.id.back);
		gotoBindIdCard = (ImageView) findViewById(R.id.gotoBindIdCard);
		webView = (WebView) findViewById(R.id.webView);
		back.setOnClickListener(this);
		gotoBindIdCard.setOnClickListener(this);
		api = WXAPIFactory.createWXAPI(getApplication(), "YOUR_WECHAT_APP_ID");

		url = ServerAPI.incomePage;
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);// 必须开启。使支持JavaScript
		settings.setAllowFileAccess(true);// 设置可以访问文件
		settings.setUseWideViewPort(true);// 支持viewport
		settings.setLoadWithOverviewMode(true);// 自适应屏幕
		// Must come before loadUrl, which embeds this token in the query string.
		token = AuthTokenReader.getToken(this);
		// Page script calls these methods as window.android.<method>(...).
		webView.addJavascriptInterface(new MyIncomeJsInterface(this), "android");
		// Example: token "abc" loads the income URL followed by "?token=abc&appType=2".
		webView.loadUrl(url+"?token="+token+"&appType=2");
		Log.e("url",url);
		
		// A WebViewClient with no overrides keeps page navigation inside this WebView.
		webView.setWebViewClient(new WebViewClient() {
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			// The on-screen back image works like the hardware back key: it steps back through
			// page history first and closes the screen only when there is none.
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				finish();
			}
			break;
		case R.id.gotoBindIdCard:
			// 跳到绑定界面
			startActivity(new Intent(MyIncomeActivity.this, BindIdCardActivity.class));
			break;
		default:
			break;
		}
	}

	public class MyIncomeJsInterface {

		Context context;

		public MyIncomeJsInterface(Context context) {
			this.context = context;
		}

		/**
		 * 首页
		 **/
		@JavascriptInterface
		public void loadHomePage() {
			// 返回首页
			MainActivity.MAIN_FRAM_TAG = 0;
			// The static tab value is set before finishing, so it is ready when the screen below
			// resumes.
			finish();
		}

		/**
		 * 退出到登录界面
		 **/

		@JavascriptInterface
		public void appLoginFunc() {
			// 进入到登录界面
			Intent intent = new Intent(MyIncomeActivity.this, LoginActivity.class);
			// The login screen opens on top of this one, which stays in the back stack.
			startActivity(intent);
		}

		/**
		 * 支付宝支付
		 **/
		@JavascriptInterface
		public void appAliPay(String str) {
			ALiPayUtils aliPay = new ALiPayUtils(MyIncomeActivity.this);
			// The page's payment string is handed to pay2 unchanged.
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
			// Clearing before writing leaves only PAYINFO, holding the raw payload of the latest
			// payment.
			sharedPreferences = getSharedPreferences("PAY", Context.MODE_PRIVATE);
			sharedPreferences.edit().clear().commit();
			sharedPreferences.edit().putString("PAYINFO", str).commit();
			try {
				JSONObject json = new JSONObject(str);
				// If "data" or any key read below is missing, JSONException ends the method in the
				// catch and nothing is sent.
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

					// Read from "package_" but signed as "package".
					req.packageValue = jsonData.getString("package_");
					Log.e("packageValue", req.packageValue);
					
					req.nonceStr = jsonData.getString("noncestr");
					Log.e("nonceStr", req.nonceStr);
					req.timeStamp = jsonData.getString("timeStamp");
					Log.e("timeStamp", req.timeStamp);
					// Overwritten below with the signature computed on the device.
					req.sign = jsonData.getString("sign");
					Log.e("sign", req.sign);
					// Insertion order matters: genAppSign hashes the pairs in exactly this order.
					List<NameValuePair> signParams = new LinkedList<NameValuePair>();
					signParams.add(new BasicNameValuePair("appid", req.appId));
					signParams.add(new BasicNameValuePair("noncestr", req.nonceStr));
					signParams.add(new BasicNameValuePair("package", req.packageValue));
					signParams.add(new BasicNameValuePair("partnerid", req.partnerId));
					signParams.add(new BasicNameValuePair("prepayid", req.prepayId));
					signParams.add(new BasicNameValuePair("timestamp", req.timeStamp));
					req.sign = genAppSign(signParams);

					// The return value of sendReq is not checked.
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
		// Back with page history goes back in the WebView and returns true so the key goes no
		// further.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();
			return true;
		} else {
			// Back with no history finishes and also calls super; other keys go only to super.
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				finish();
			}
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Concatenates name=value& for each pair, adds "key=" and the fixed key, and returns the
	 * uppercase MD5 hex; an empty value still appears as "name=&".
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

		// getBytes() encodes with the platform default charset before hashing.
		String appSign = Md5Digest.md5Hex(sb.toString().getBytes()).toUpperCase();
		return appSign;
	}
}

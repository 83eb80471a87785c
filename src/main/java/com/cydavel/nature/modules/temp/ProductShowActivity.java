/*
 * Hosts a product web page and bridges it to native features. onCreate loads the URL from the
 * "ProductShow" extra into a JavaScript-enabled WebView, hands in-page navigation to
 * SecondHomeWebActivity.openLink and exposes ProductShowJsBridge to page scripts under the name
 * "android". The bridge methods open the main screen, the cart or the login screen, or turn a JSON
 * payment payload into a WeChat PayReq that is signed locally by buildSign and sent through the
 * IWXAPI created in onCreate. The back key walks WebView history before closing the activity.
 */
package com.cydavel.nature.modules.temp;

import android.annotation.SuppressLint;
import android.app.Activity;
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

import com.cydavel.nature.R;
import com.cydavel.nature.modules.home.shopsourceweb.SecondHomeWebActivity;
import com.cydavel.nature.modules.MainActivity;
import com.cydavel.nature.modules.login.LoginActivity;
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

public class ProductShowActivity extends Activity {
	private IWXAPI api;
	private WebView wv_productShow;
	private String link;
	private String token;
	private SharedPreferences sharedPreferences;
	private String wx_token;
	private String nor_token;
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.productshow);
		ActivityUtils.addActivity(this);
		// Created once per activity; appWeixinPay sends its payment request through this instance.
		api = WXAPIFactory.createWXAPI(getApplication(), "YOUR_WECHAT_APP_ID");
		wv_productShow = (WebView) findViewById(R.id.wv_productShow);
		link = getIntent().getStringExtra("ProductShow");
		
		WebSettings setting = wv_productShow.getSettings();
		setting.setJavaScriptEnabled(true);
		setting.setAllowFileAccess(true);
		setting.setUseWideViewPort(true);
		setting.setLoadWithOverviewMode(true);
		wv_productShow.loadUrl(link);
		wv_productShow.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// 带原生接口：同站链接在本页打开，站外链接交给外部应用
				SecondHomeWebActivity.openLink(view, url, link);
				// Returning true keeps the WebView from loading the URL itself; openLink receives
				// the clicked URL together with the page's starting link.
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url,
					android.graphics.Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}
		});
		// Page scripts reach this object as window.android, and only methods marked
		// @JavascriptInterface are callable from script.
		wv_productShow.addJavascriptInterface(new ProductShowJsBridge(this),
				"android");
	}

	@Override
	protected void onDestroy() {
		try {
			if (wv_productShow != null) {
				wv_productShow.removeAllViews();
				wv_productShow.destroy();
				wv_productShow = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {//点击系统返回键的时候，在web中返回上一页，否则finish当前activity
		// With page history, back steps one page back and consumes the key. Without history, the
		// activity is finished and the event is still passed on to super.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& wv_productShow.canGoBack()) {
			wv_productShow.goBack();
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			ProductShowActivity.this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/************************ 封装与webView交互的方法类 ************************/
	public class ProductShowJsBridge {
		Context context;

		public ProductShowJsBridge(Context context) {
			this.context = context;
		}

		// 跳转到首页
		@JavascriptInterface
		public void loadHomePage(){
			Intent intent = new Intent(ProductShowActivity.this,MainActivity.class);
			// The value 0 is handed to MainActivity through the static MAIN_FRAM_TAG rather than
			// an intent extra, so it has to be set before startActivity; this page then finishes.
			MainActivity.MAIN_FRAM_TAG = 0;
			startActivity(intent);
			
			ProductShowActivity.this.finish();
		}
		
		// 加入购物车跳转到购物车
		@JavascriptInterface
		public void goToShoppingCart(){
			Intent intent = new Intent(ProductShowActivity.this,MainActivity.class);
			// Same hand-over as loadHomePage, but with the value 3.
			MainActivity.MAIN_FRAM_TAG = 3;
			startActivity(intent);
			
			ProductShowActivity.this.finish();
		}
		
		// App登录跳转到登录界面
		@JavascriptInterface
		public void appLoginFunc() {
			Intent intent = new Intent(ProductShowActivity.this, LoginActivity.class);
			startActivity(intent);
		}
		
		// 微信支付
		@JavascriptInterface
		public void appWeixinPay(String payInfo){
			// The raw payload is stored under PAY/PAYINFO after clearing that file, before any
			// parsing, so even a payload that later fails to parse is saved.
			sharedPreferences = getSharedPreferences("PAY", MODE_PRIVATE);
			sharedPreferences.edit().clear().commit();
			sharedPreferences.edit().putString("PAYINFO", payInfo).commit();
			try {
				JSONObject json = new JSONObject(payInfo);
				// A missing "data" object or any missing field below throws JSONException, which
				// is caught at the end, so no request is sent.
				JSONObject data=json.getJSONObject("data");
				Log.e("json", json.toString());
				if (null != json) {
					PayReq req = new PayReq();
					req.appId = data.getString("appId");
					Log.e("appId", req.appId);
					req.partnerId = data.getString("partnerid");
					Log.e("partnerId", req.partnerId);
					req.prepayId = data.getString("prepayid");
					Log.e("prepayId", req.prepayId);
					// The payload names this field "package_", while the signed pair below uses
					// "package".
					req.packageValue = data.getString("package_");
					Log.e("packageValue", req.packageValue);
					req.nonceStr = data.getString("noncestr");
					Log.e("nonceStr", req.nonceStr);
					req.timeStamp = data.getString("timeStamp");
					Log.e("timeStamp", req.timeStamp);
					req.sign = data.getString("sign");
					Log.e("sign", req.sign);

					List<NameValuePair> signParams = new LinkedList<NameValuePair>();
					signParams.add(new BasicNameValuePair("appid",
							req.appId));
					signParams.add(new BasicNameValuePair("noncestr",
							req.nonceStr));
					signParams.add(new BasicNameValuePair("package",
							req.packageValue));
					signParams.add(new BasicNameValuePair("partnerid",
							req.partnerId));
					signParams.add(new BasicNameValuePair("prepayid",
							req.prepayId));
					signParams.add(new BasicNameValuePair("timestamp",
							req.timeStamp));
					// The sign received in the payload is replaced by one computed here from the
					// six pairs above.
					req.sign = buildSign(signParams);
					api.sendReq(req);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		// 计算出字符串MD5值
		private String buildSign(List<NameValuePair> params) {
			StringBuilder sb = new StringBuilder();
			// Pairs are joined in list order, each as name=value&, and the key comes last. With
			// appid=A, noncestr=N, package=P, partnerid=Q, prepayid=R, timestamp=T the hashed text
			// is "appid=A&noncestr=N&package=P&partnerid=Q&prepayid=R&timestamp=T&key=" followed
			// by the key, so the caller's insertion order fixes the string.
			for (int i = 0; i < params.size(); i++) {
				sb.append(params.get(i).getName());
				sb.append('=');
				sb.append(params.get(i).getValue());
				sb.append('&');
			}
			sb.append("key=");
            sb.append("YOUR_WECHAT_API_KEY");
            
            // The text is encoded with the platform default charset, hashed with Md5Digest.md5Hex
            // and upper-cased.
            String appSign = Md5Digest.md5Hex(sb.toString().getBytes()).toUpperCase();
            
            
            return appSign;
		}
	}
}

/*
 * Opens one of three community "show" list pages in a WebView and bridges it to native actions.
 * onCreate picks a login token from stored preferences, builds the page URL from whichever type
 * extra is non-zero, loads it, hands in-page navigation to SecondHomeWebActivity.openLink and
 * exposes Xiu2WebJsBridge to scripts as "android". The bridge opens the login, home or cart
 * screens, starts an Alipay order, or turns a JSON payload into a locally signed WeChat PayReq.
 * Both the action-bar back control and the back key step back through WebView history before
 * finishing.
 */
package com.cydavel.nature.modules.temp;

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

import com.cydavel.base.BaseActivity;
import com.cydavel.nature.R;
import com.cydavel.nature.modules.home.shopsourceweb.SecondHomeWebActivity;
import com.cydavel.nature.constants.ServerAPI;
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

public class Xiu2WebActivity extends BaseActivity {
	private IWXAPI api;
	private WebView re_webView;
	private String link;
	private String token;
	private SharedPreferences sharedPreferences;
	private String wx_token;
	private String nor_token;
	/**
	 * Each type stays 0 unless its extra is present; in onCreate, 0 means that list was not
	 * chosen.
	 */
	private int type1 = 0;
	private int type2 = 0;
	private int type3 = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xiu2web);
		ActivityUtils.addActivity(this);
		re_webView = (WebView) findViewById(R.id.re_webView);
		// The listener passed to leftBack mirrors onKeyDown: it steps back in page history if
		// possible and otherwise closes the activity.
		leftBack(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (re_webView.canGoBack()) {
					re_webView.goBack();
				} else {
					Xiu2WebActivity.this.finish();
				}
			}
		});
		api = WXAPIFactory.createWXAPI(getApplication(), "YOUR_WECHAT_APP_ID");
		
		// The sharedPreferences field is reused: first for WX_INFO, then for Normal_Info, and
		// later for PAY in appWeixinPay.
		sharedPreferences = getSharedPreferences("WX_INFO", MODE_PRIVATE);
		wx_token = sharedPreferences.getString("token", "");
		sharedPreferences = getSharedPreferences("Normal_Info", MODE_PRIVATE);
		nor_token = sharedPreferences.getString("NORMAL_Token", "");
		// A non-empty WeChat token wins; otherwise the normal token is used, even if it is empty
		// too.
		if(!"".equals(wx_token)){
			token=wx_token;
		}else{
			token=nor_token;
		}
		
		Intent intent = getIntent();

		// 连接修xiu页面
		type1 = intent.getIntExtra("xiuNextUrl1",0);
		type2 = intent.getIntExtra("xiuNextUrl2",0);
		type3 = intent.getIntExtra("xiuNextUrl3",0);
		Log.e("type", type1+"---"+type2+"---"+type3);
		// The first non-zero of type1, type2, type3 sets the title and the link, and all three
		// build the same showList.html URL with the chosen value as type. For example, xiuNextUrl2
		// = 5 with token abc gives ServerAPI.baseUrl +
		// "/gc_community/m/html/showList.html?type=5&token=abc&appType=2" and the 产品秀列表 title. If
		// all three are 0, link stays null.
		if(type1 != 0 ){
			setActionBarTitle("生活秀列表");
			link = ServerAPI.baseUrl
					+ "/gc_community/m/html/showList.html?type="
					+ type1 + "&token="+token +"&appType=2";
		}else if(type2 != 0){
			setActionBarTitle("产品秀列表");
			link = ServerAPI.baseUrl
					+ "/gc_community/m/html/showList.html?type="
					+ type2 + "&token="+token +"&appType=2";
		}else if (type3 != 0) {
			setActionBarTitle("产地秀列表");
			link = ServerAPI.baseUrl
					+ "/gc_community/m/html/showList.html?type="
					+ type3 + "&token="+token +"&appType=2";
		}
		
		WebSettings setting = re_webView.getSettings();
		setting.setJavaScriptEnabled(true);
		setting.setAllowFileAccess(true);
		setting.setUseWideViewPort(true);
		setting.setLoadWithOverviewMode(true);
		re_webView.loadUrl(link);
		re_webView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true keeps the WebView from loading the URL itself; openLink receives
				// ServerAPI.baseUrl where ProductShowActivity passes its starting link.
				SecondHomeWebActivity.openLink(view, url, ServerAPI.baseUrl);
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
		re_webView.addJavascriptInterface(new Xiu2WebJsBridge(this),
				"android");
}

	@Override
	protected void onDestroy() {
		try {
			// The WebView is destroyed before super.onDestroy and the field is cleared; an
			// exception is printed so teardown still completes.
			if (re_webView != null) {
				re_webView.removeAllViews();
				re_webView.destroy();
				re_webView = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {// 点击系统返回键的时候，在web中返回上一页，否则finish当前activity
		// With history, back goes one page back and consumes the key; without it, the activity
		// finishes and the event still reaches super.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && re_webView.canGoBack()) {
			re_webView.goBack();
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			Xiu2WebActivity.this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/************************ 封装与webView交互的方法类 ************************/
	public class Xiu2WebJsBridge {
		Context context;

		public Xiu2WebJsBridge(Context context) {
			this.context = context;
		}

		// App登录跳转到登录界面
		@JavascriptInterface
		public void appLoginFunc() {
			Intent intent = new Intent(Xiu2WebActivity.this, LoginActivity.class);
			startActivity(intent);
		}
		
		
		@JavascriptInterface
		public void loadHomePage(){
			Intent intent = new Intent(Xiu2WebActivity.this,MainActivity.class);
			// MAIN_FRAM_TAG is a static hand-over that must be set before startActivity: 0 here, 3
			// in goToShoppingCart.
			MainActivity.MAIN_FRAM_TAG = 0;
			startActivity(intent);
			
			Xiu2WebActivity.this.finish();
		}
		
		// 加入购物车跳转到购物车
		@JavascriptInterface
		public void goToShoppingCart(){
			Intent intent = new Intent(Xiu2WebActivity.this,MainActivity.class);
			MainActivity.MAIN_FRAM_TAG = 3;
			startActivity(intent);
			
			Xiu2WebActivity.this.finish();
		}
		
		@JavascriptInterface
		public void appAliPay(String orderNo){
			// A new AlipayDataUtils bound to this activity is created on every call and given the
			// order number from the page.
			AlipayDataUtils aliPay=new AlipayDataUtils(Xiu2WebActivity.this);
			aliPay.pay2(orderNo);
		}
		// 微信支付
		@JavascriptInterface
		public void appWeixinPay(String payInfo){
			// The payload is stored under PAY/PAYINFO after that file is cleared and before
			// parsing, so a payload that fails to parse is still saved.
			sharedPreferences = getSharedPreferences("PAY", MODE_PRIVATE);
			sharedPreferences.edit().clear().commit();
			sharedPreferences.edit().putString("PAYINFO", payInfo).commit();
			try {
				JSONObject json = new JSONObject(payInfo);
				// A missing "data" object or field throws JSONException, which is caught below,
				// and then no request is sent.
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
					// The received sign is replaced by one built here from the six pairs, which
					// were added in alphabetical order of their names.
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
			// Each pair becomes name=value& in list order, then "key=" and the key are appended,
			// and the text is MD5-hashed via Md5Digest and upper-cased. For example, pairs a=1 and
			// b=2 give "a=1&b=2&key=" followed by the key.
			for (int i = 0; i < params.size(); i++) {
				sb.append(params.get(i).getName());
				sb.append('=');
				sb.append(params.get(i).getValue());
				sb.append('&');
			}
			sb.append("key=");
            sb.append("YOUR_WECHAT_API_KEY");
            
            String appSign = Md5Digest.md5Hex(sb.toString().getBytes()).toUpperCase();
            
            
            return appSign;
		}
	}

}

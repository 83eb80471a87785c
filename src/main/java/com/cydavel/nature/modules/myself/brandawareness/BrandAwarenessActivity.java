/*
 * Shows the brand-follow web page in a WebView, with the stored auth token and appType=2 in the
 * query. A JavaScript bridge exposed as "android" lets the page drive the app. Through it the page
 * can close this screen and select a main tab, open login, or start an Alipay or WeChat payment
 * from a message it supplies. Links to the page's own host load inside the WebView and others go
 * to an external app. Both the toolbar back button and the back key step through web history
 * before closing the activity.
 */
package com.cydavel.nature.modules.myself.brandawareness;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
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
import com.cydavel.nature.constants.ServerAPI;
import com.cydavel.nature.modules.MainActivity;
import com.cydavel.nature.modules.login.LoginActivity;
import com.valremex.payutils.AlipayDataUtils;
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

public class BrandAwarenessActivity extends BaseActivity {

	private WebView webView;
	private String url;
	private String token;
	private IWXAPI api;
	private SharedPreferences sharedPreferences;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.focus_brand);
		ActivityUtils.addActivity(this);
		
		// Created once here; appWeixinPay sends its payment request through this object.
		this.api = WXAPIFactory.createWXAPI(getApplication(),
				"YOUR_WECHAT_APP_ID");
		
		url = ServerAPI.followPage;
		token = AuthTokenReader.getToken(this);
		
		webView = (WebView) findViewById(R.id.webView);
		setActionBarTitle("品牌关注");
		leftBack(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(webView.canGoBack()){
					webView.goBack();
				}else{
					BrandAwarenessActivity.this.finish();
				}
			}
		});
		useWhiteActionBar();
		
		// JavaScript must be on for the bridge to be callable; wide viewport with overview mode
		// lays the page out at its own width and zooms it to fit the screen.
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setAllowFileAccess(true);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true); 
		//支持js方法调用
		JsBridge mJsBridge = new JsBridge(this);
		// The page calls bridge methods on the injected object, for example
		// window.android.goToShoppingCart().
		webView.addJavascriptInterface(mJsBridge,"android");
		
		webView.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String target) {
				Uri targetUri = Uri.parse(target);
				String pageHost = Uri.parse(url).getHost();
				if (pageHost != null && pageHost.equalsIgnoreCase(targetUri.getHost())) {
					return false;
				}
				try {
					startActivity(new Intent(Intent.ACTION_VIEW, targetUri));
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
				}
				return true;
			}
		});
		//加载需要显示的网页
		webView.loadUrl(url+"?token="+token+"&appType=2");
	}
	
	public class JsBridge {
		Context context;
		public JsBridge(Context context) {
            this.context=context;
    }
	 @JavascriptInterface
	    public void loadHomePage(){
	    	// loadHomePage writes 0 and goToShoppingCart writes 3 to this static field on
	    	// MainActivity just before this activity finishes.
	    	MainActivity.MAIN_FRAM_TAG=0;
	    	BrandAwarenessActivity.this.finish();
	    } 
	 @JavascriptInterface
	    public void appLoginFunc(){
	    	Intent intent=new Intent(BrandAwarenessActivity.this,LoginActivity.class);
	    	startActivity(intent);
	    }
	    
	 @JavascriptInterface
	    public void goToShoppingCart(){
	    	MainActivity.MAIN_FRAM_TAG=3;
	    	BrandAwarenessActivity.this.finish();
	    }
	    
	    @JavascriptInterface
	    public void appAliPay(String paymessage) {
	        AlipayDataUtils aliADUtils = new AlipayDataUtils(BrandAwarenessActivity.this);
			aliADUtils.pay2(paymessage);
	    }
	    
	    @JavascriptInterface
	    public void appWeixinPay(String paymessage) {
	    	Log.e("支付信息", paymessage);
	    	// The preferences are cleared and then the raw message is saved under PAYINFO, so the
	    	// "PAY" file holds only the latest payment message.
	    	sharedPreferences= getSharedPreferences("PAY", Context.MODE_PRIVATE);
	    	sharedPreferences.edit().clear().commit();
    		sharedPreferences.edit().putString("PAYINFO", paymessage).commit();
	    	try {
				JSONObject jsonObject = new JSONObject(paymessage);
				
				// All fields come from the nested data object; a missing object or key throws
				// JSONException, which is printed and leaves the payment unsent.
				JSONObject data = jsonObject.getJSONObject("data");
				Log.e("json", jsonObject.toString());
				if (jsonObject!=null) {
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
					// The sign from the page is replaced by one computed over these six fields,
					// with package_ signed under the name package. The names are added in
					// alphabetical order and buildSign keeps list order, so reordering these lines
					// changes the signature.
					List<NameValuePair> signParams = new LinkedList<NameValuePair>();
					signParams.add(new BasicNameValuePair("appid", req.appId));
					signParams.add(new BasicNameValuePair("noncestr", req.nonceStr));
					signParams.add(new BasicNameValuePair("package", req.packageValue));
					signParams.add(new BasicNameValuePair("partnerid", req.partnerId));
					signParams.add(new BasicNameValuePair("prepayid", req.prepayId));
					signParams.add(new BasicNameValuePair("timestamp", req.timeStamp));
					req.sign = buildSign(signParams);
					api.sendReq(req);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
	    }
	    
	    /**
	     * Builds name=value& for each pair, then appends key= and the API key, and returns the
	     * uppercase MD5 hex of those bytes. Example: appid=A and noncestr=N with key K hash
	     * "appid=A&noncestr=N&key=K".
	     */
	    private String buildSign(List<NameValuePair> params) {
			StringBuilder sb = new StringBuilder();
			for(int i = 0; i < params.size(); i++) {
				sb.append(params.get(i).getName());
				sb.append('=');
				sb.append(params.get(i).getValue());
				sb.append('&');
			}
			sb.append("key=");
			sb.append("YOUR_WECHAT_API_KEY");
			String appendKey = sb.toString();
			String sign = Md5Digest.md5Hex(appendKey.getBytes()).toUpperCase();
			return sign;
		}
  
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
			return true;
		}else if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	
}

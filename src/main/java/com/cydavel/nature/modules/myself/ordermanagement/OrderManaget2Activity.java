/*
 * Hosts the seller's order web page in a WebView and connects it to native screens and payment
 * SDKs. onCreate builds the page URL from ServerAPI.sellOrderPage with the stored token and
 * appType=2, enables JavaScript, and exposes JsBridge to the page as "android". Through the bridge
 * the page can open DeliveryActivity for an order, open login, leave for the main screen on a
 * chosen tab, or start Alipay or WeChat payment. WeChat requests are re-signed by genAppSign
 * before sending. When DeliveryActivity returns data, the WebView steps back and a success HUD
 * appears. Links to other hosts are handed to the system.
 */
package com.cydavel.nature.modules.myself.ordermanagement;

import android.app.Activity;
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
import android.widget.ImageView;

import com.cydavel.nature.R;
import com.cydavel.nature.constants.ServerAPI;
import com.cydavel.nature.modules.MainActivity;
import com.cydavel.nature.modules.login.LoginActivity;
import com.cydavel.nature.modules.myself.message.MyMessageActivity;
import com.valremex.payutils.ALiPayUtils;
import com.valremex.utils.ActivityUtils;
import com.valremex.utils.Md5Digest;
import com.valremex.utils.AuthTokenReader;
import com.bigkoo.svprogresshud.SVProgressHUD;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderManaget2Activity extends Activity {

    private WebView webView;
    private String url;
    private IWXAPI api;
    private ImageView message;
    private String token;
    private ImageView back;
    private SVProgressHUD mSVProgressHUD;
    private SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ordermanaget2);
        ActivityUtils.addActivity(this);
        // Created with the application context, so the WeChat API handle is not tied to this
        // activity instance.
        api = WXAPIFactory.createWXAPI(this.getApplication(), "YOUR_WECHAT_APP_ID");
        url = ServerAPI.sellOrderPage;
        token = AuthTokenReader.getToken(this);
        webView = (WebView) findViewById(R.id.webView);
        message = (ImageView) findViewById(R.id.message);
        back = (ImageView) findViewById(R.id.back);
        mSVProgressHUD = new SVProgressHUD(this);
        Log.e("url", url);
        message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentPush = new Intent(OrderManaget2Activity.this, MyMessageActivity.class);
                startActivity(intentPush);
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The header back button walks the page history first and closes the screen only
                // when there is nothing to go back to.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            }
        });
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webView.addJavascriptInterface(new JsBridge(this), "android");
        // The token is appended as-is, giving for example url?token=abc&appType=2; the line after
        // it logs the URL without the token.
        webView.loadUrl(url + "?token=" + token + "&appType=2");
        Log.e("url", url + "?appType=2");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String target) {
                // Links whose host matches the start page, ignoring case, stay in the WebView:
                // returning false lets it load them.
                if (isPageHost(target)) {
                    return false;
                }
                // All other links, including schemes with no host such as tel:, are opened by the
                // system. If no app handles them, the error is printed and true is still returned,
                // so the WebView never loads them.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(target)));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                return true;
            }
        });
    }

    /**
     * Only the hosts are compared, so scheme, port and path don't matter. A null host on either
     * side, or a null target, counts as not matching.
     */
    private boolean isPageHost(String target) {
        String host = Uri.parse(url).getHost();
        return host != null && target != null && host.equalsIgnoreCase(Uri.parse(target).getHost());
    }

    /**
     * The page's JavaScript calls these methods on a thread owned by the WebView, not on the UI
     * thread.
     */
    public class JsBridge {
        Context context;

        public JsBridge(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void sendOrder(String orderId) {    //跳入发货页面
            // Passes the current token and appType "2"; DELIVER_REQUEST lets onActivityResult
            // recognise the answer.
            Intent deliver = new Intent(OrderManaget2Activity.this, DeliveryActivity.class);
            deliver.putExtra("orderId", orderId);
            deliver.putExtra("appType", "2");
            deliver.putExtra("token", token);
            startActivityForResult(deliver, DELIVER_REQUEST);
        }

        @JavascriptInterface
        public void loadHomePage() //跳入首页
        {
            // Sets the shared static tab index to 0 and closes this screen; goToShoppingCart does
            // the same with 3.
            MainActivity.MAIN_FRAM_TAG = 0;
            finish();
        }

        @JavascriptInterface
        public void appLoginFunc() //跳入登录界面
        {
            Intent intentLogin = new Intent(OrderManaget2Activity.this, LoginActivity.class);
            startActivity(intentLogin);
        }

        @JavascriptInterface
        public void goToShoppingCart() {   //跳入购物车
            MainActivity.MAIN_FRAM_TAG = 3;
            finish();
        }

        @JavascriptInterface
        public void appAliPay(String orderInfo) {
            // The order string from the page goes unchanged to pay2.
            ALiPayUtils ALiPayUtils = new ALiPayUtils(OrderManaget2Activity.this);
            ALiPayUtils.pay2(orderInfo);
        }

        @JavascriptInterface
        public void appWXPay(String payInfo) {
            Log.e("支付信息", payInfo);

            // The previous contents of "PAY" are cleared, then the raw pay info is stored under
            // "PAYINFO". Both commits finish before parsing starts.
            sharedPreferences = getSharedPreferences("PAY", Context.MODE_PRIVATE);
            sharedPreferences.edit().clear().commit();
            sharedPreferences.edit().putString("PAYINFO", payInfo).commit();
            try {
                // The JSON must contain a data object with appId, partnerid, prepayid, package_,
                // noncestr, timeStamp and sign. If any key is missing, a JSONException is thrown,
                // printed in the catch block, and no request is sent.
                JSONObject jsonPay = new JSONObject(payInfo);
                JSONObject jsonData = jsonPay.getJSONObject("data");
                Log.e("json", jsonPay.toString());
                if (jsonPay != null) {
                    PayReq request = new PayReq();
                    request.appId = jsonData.getString("appId");
                    Log.e("appId", request.appId);
                    request.partnerId = jsonData.getString("partnerid");
                    Log.e("partnerId", request.partnerId);
                    request.prepayId = jsonData.getString("prepayid");
                    Log.e("prepayId", request.prepayId);
                    request.packageValue = jsonData.getString("package_");
                    Log.e("packageValue", request.packageValue);
                    request.nonceStr = jsonData.getString("noncestr");
                    Log.e("nonceStr", request.nonceStr);
                    request.timeStamp = jsonData.getString("timeStamp");
                    Log.e("timeStamp", request.timeStamp);
                    request.sign = jsonData.getString("sign");
                    Log.e("sign", request.sign);
                    // Keys are listed in alphabetical order and use the WeChat names, for example
                    // package instead of the JSON key package_. genAppSign joins them in exactly
                    // this order.
                    List<NameValuePair> signParams = new LinkedList<NameValuePair>();
                    signParams.add(new BasicNameValuePair("appid", request.appId));
                    signParams.add(new BasicNameValuePair("noncestr", request.nonceStr));
                    signParams.add(new BasicNameValuePair("package", request.packageValue));
                    signParams.add(new BasicNameValuePair("partnerid", request.partnerId));
                    signParams.add(new BasicNameValuePair("prepayid", request.prepayId));
                    signParams.add(new BasicNameValuePair("timestamp", request.timeStamp));

                    // The sign read from the JSON is replaced by the one computed here before the
                    // request is sent.
                    request.sign = genAppSign(signParams);
                    api.sendReq(request);

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes back in page history while there is any, and otherwise closes the
        // screen.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Joins each pair as name=value& in list order, appends key= and the API key, and returns the
     * uppercase MD5 hex digest. For pairs a=1 and b=2 the hashed text is a=1&b=2&key= followed by
     * the key.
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
        sb.append("YOUR_WECHAT_API_KEY");

        String appSign = Md5Digest.md5Hex(sb.toString().getBytes());

        return appSign.toUpperCase();
    }

    /**
     * Request code for DeliveryActivity, checked in onActivityResult.
     */
    private static final int DELIVER_REQUEST = 100;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // DeliveryActivity returns an intent only after a successful submit, so a non-null data
        // here means the order was shipped.
        if (data != null) {
            if (requestCode == DELIVER_REQUEST) {
                // Steps the WebView back one history entry before showing the success HUD.
                webView.goBack();
                mSVProgressHUD.showSuccessWithStatus("发货成功");
            }
        }
    }

}

/*
 * Shows a server-generated UnionPay payment form that arrives as HTML in the "html" extra. The
 * form is loaded in a WebView with the server address as its base. Both the top-bar back button
 * and the device back key step back through the WebView history before closing the screen.
 */
package com.cydavel.nature.modules.shopcar;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.cydavel.base.BaseActivity;
import com.cydavel.nature.R;
import com.cydavel.nature.constants.ServerAPI;
import com.cydavel.nature.modules.home.shopsourceweb.SecondHomeWebActivity;
import com.valremex.utils.ActivityUtils;

/**
 * UnionPay page: OrderPayActivity sends the HTML form of the order ("html"), shown in a WebView.
 */
public class UnionPayActivity extends BaseActivity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_page);
        ActivityUtils.addActivity(this);
        setActionBarTitle("银联支付");
        useWhiteActionBar();
        webView = (WebView) findViewById(R.id.wv_page);
        leftBack(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            }
        });
        String html = getIntent().getStringExtra("html");
        // This activity is not a SecondHomeWebActivity, so the shared client loads every link from
        // the form inside this WebView, off-site payment pages included.
        SecondHomeWebActivity.setUpWebView(webView);
        // 表单页面由后台生成，相对地址按服务器解析
        webView.loadDataWithBaseURL(ServerAPI.baseUrl, html, "text/html", "utf-8", null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the activity stays open while there is page
        // history.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}

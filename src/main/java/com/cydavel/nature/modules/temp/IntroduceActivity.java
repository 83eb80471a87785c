/*
 * Shows a web page inside this screen: onCreate reads up to four URL extras, picks one, enables
 * JavaScript and file access on the WebView and loads the chosen URL, while the attached
 * WebViewClient reloads every later navigation in the same WebView. onDestroy tears the WebView
 * down before the activity itself is destroyed.
 */
package com.cydavel.nature.modules.temp;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cydavel.nature.R;
import com.valremex.utils.ActivityUtils;

public class IntroduceActivity extends Activity {

    private WebView introWeb;
    String iv1Url;
    String iv2Url;
    String iv3Url;
    String iv4Url;
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.intorduce);
        ActivityUtils.addActivity(this);
        introWeb = (WebView) this.findViewById(R.id.introWeb);

        // 接受参数
        Intent intent = this.getIntent();

        iv1Url = intent.getStringExtra("iv1");
        iv2Url = intent.getStringExtra("iv2");
        iv3Url = intent.getStringExtra("iv3");
        iv4Url = intent.getStringExtra("iv4");

        // The extras are tested in order iv1, iv2, iv3, iv4 and the first non-null one wins; for
        // example, with iv2 and iv4 both set, iv2 is loaded. If none is set, url keeps its default
        // null.
        if (iv1Url != null) {
            url = iv1Url;
        } else if (iv2Url != null) {
            url = iv2Url;
        } else if (iv3Url != null) {
            url = iv3Url;
        } else if (iv4Url != null) {
            url = iv4Url;
        }

        // 设置WebView属性，能够执行JavaScript脚本
        WebSettings settings = introWeb.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);

        introWeb.loadUrl(url);// 载入网页
        introWeb.setWebViewClient(new WebViewClient() {

            // 系统默认会通过用户默认浏览器来打开网页，并且地址重定向也会如此。重写此方法，防止网页内跳转调用其他的浏览器。
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL here and returning true tells the WebView the app has handled
                // the request, so the navigation stays in this WebView instead of leaving it.
                view.loadUrl(url);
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

    }

    @Override
    protected void onDestroy() {
        // The WebView is emptied and destroyed before super.onDestroy, and the field is cleared so
        // nothing later reaches a destroyed view; any exception is printed and super.onDestroy
        // still runs.
        try {
            if (introWeb != null) {
                introWeb.removeAllViews();
                introWeb.destroy();
                introWeb = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

}

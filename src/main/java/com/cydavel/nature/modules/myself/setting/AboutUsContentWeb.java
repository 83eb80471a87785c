/*
 * Opens one of six agreement or rule pages in a WebView. The "type" extra set by AboutUsActivity
 * selects a page path under ServerAPI.baseUrl and the matching title, and the back icon closes the
 * screen.
 */
package com.cydavel.nature.modules.myself.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.cydavel.nature.R;
import com.cydavel.nature.constants.ServerAPI;

public class AboutUsContentWeb extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_me_web);

        Intent intent=getIntent();
        String type=intent.getStringExtra("type");
        WebView mWebView = (WebView)findViewById(R.id.webview);

        TextView tv_title=(TextView)findViewById(R.id.tv_title);

        String url = null;
        // The keys must match exactly the strings AboutUsActivity puts in the "type" extra; each
        // case sets both the page and the title shown above it.
        switch (type) {
            case "userAgreement":
// 自然生活平台用户协议
                url = ServerAPI.baseUrl + "/gc_community/m/html/aboutUs/userAgreement.html";
                tv_title.setText("自然生活平台用户协议");
                break;

            case "managementRules":
// 社区管理规则
                url = ServerAPI.baseUrl + "/gc_community/m/html/aboutUs/managementRules.html";
                tv_title.setText("自然生活平台社区管理规则");
                break;

            case "clause":
//                消费者购物免责条款
                url = ServerAPI.baseUrl + "/gc_community/m/html/aboutUs/clause.html";
                tv_title.setText("消费者购物免责条款");
                break;

            case "sendMessageClause":
//               用户发布信息免责条款
                url = ServerAPI.baseUrl + "/gc_community/m/html/aboutUs/sendMessageClause.html";
                tv_title.setText("用户发布信息免责条款");
                break;


            case "protocals":
//            用户开店协议
                url = ServerAPI.baseUrl + "/gc_community/m/html/aboutUs/protocals.html";
                tv_title.setText("自然生活平台用户开店协议");
                break;

            case "vedioProtocals":
//             自媒体视频用户协议   vedioProtocals
                url = ServerAPI.baseUrl + "/gc_community/m/html/aboutUs/vedioProtocals.html";
                tv_title.setText("自然生活平台自媒体视频用户协议");

                break;

        }
        // The page is loaded only after the switch, so url is whatever the matching case set, or
        // null when no case matched.
        mWebView.loadUrl(url);

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}

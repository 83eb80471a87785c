/*
 * Edits a shop's description. The current announcement and shopId arrive as intent extras and the
 * announcement prefills the field; tv_sure posts shopId and the edited text as des to
 * updateShopDes.do. The reply is parsed into InterfaceTemplate: code 200 toasts success and closes
 * the screen, and any other code, like a request failure, toasts failure and leaves it open.
 */
package com.cydavel.nature.modules.myself.persondata;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.cydavel.nature.R;
import com.cydavel.nature.constants.ServerAPI;
import com.cydavel.nature.modle.InterfaceTemplate;
import com.valremex.utils.HttpClientUtils;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

public class ChangeShopIntroductionActivity extends Activity {
    private InterfaceTemplate interfaceTemplate;
    private EditText editText;
    private TextView tv_sure;
    private String announcement;
    private String shopId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_changeshopintroduction);
        tv_sure = (TextView) findViewById(R.id.tv_sure);
        editText = (EditText) findViewById(R.id.editText);
        View back = findViewById(R.id.back);
        Intent intent = getIntent();
        announcement = intent.getStringExtra("announcement");
        // Null when the extra is absent; it is then sent as given.
        shopId = intent.getStringExtra("shopId");
        editText.setText(announcement);
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeDes();
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Each tap starts its own request, and nothing stops repeat taps while one is still pending.
     */
    private void changeDes() {
        AsyncHttpClient asyncHttpClient = HttpClientUtils.getClient(this);
        RequestParams requestParams = new RequestParams();
        requestParams.put("shopId", shopId);
        requestParams.put("des", editText.getText().toString());
        asyncHttpClient.post(ServerAPI.baseUrl + "/gc_community/memberSeller/shop/updateShopDes.do", requestParams, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // A network or HTTP-status failure shows the same message as a reply with a
                // non-200 code.
                Toast.makeText(ChangeShopIntroductionActivity.this, "修改失败", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                // A reply that cannot be parsed, lacks the other object or carries a non-numeric
                // code throws inside this try and is only logged, so the user sees no toast.
                try {
                    Gson gson = new Gson();
                    interfaceTemplate = gson.fromJson(responseString, InterfaceTemplate.class);
                    if (200 == Integer.parseInt(interfaceTemplate.getOther().getCode())) {
                        Toast.makeText(ChangeShopIntroductionActivity.this, "修改成功", Toast.LENGTH_LONG).show();
                        ChangeShopIntroductionActivity.this.finish();
                    } else {
                        Toast.makeText(ChangeShopIntroductionActivity.this, "修改失败", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}

/*
 * Lets the user rename a shop: the shop id and current name come from the intent, the name
 * prefills the edit box, and the confirm button posts the new name to the server. The screen
 * closes on a 200 response code, and the back button closes it without saving.
 */
package com.cydavel.nature.modules.myself.shoplist.openshop;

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
import com.cydavel.nature.modules.iv.ChangeShopNameView;
import com.valremex.utils.HttpClientUtils;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

public class ChangeShopNameActivity extends Activity implements ChangeShopNameView {

   private TextView sure;
    private EditText editText;
    private InterfaceTemplate interfaceTemplate;
    /**
     * Both values come from intent extras and are null when an extra is missing; shopName is used
     * only to prefill the edit box.
     */
    String shopName;
    String shopId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_changeshopname);
        Intent intent = getIntent();
         shopName = intent.getStringExtra("shopName");
         shopId = intent.getStringExtra("shopId");
        sure = (TextView) findViewById(R.id.tv_sure);
        editText = (EditText) findViewById(R.id.editText);
        editText.setText(shopName);
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap sends a new request, so repeated taps post the same name again.
                getScrPic();

            }
        });
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }



    /**
     * Sends shopId and the edit text as typed, including an empty string. The screen closes only
     * when the response code parses to 200. Other codes and network failures show a failure
     * toast.
     */
    private void getScrPic() {
        AsyncHttpClient client = HttpClientUtils.getClient(this);
        RequestParams params = new RequestParams();
        params.put("shopId",shopId);
        params.put("shopName",editText.getText().toString());
        client.post(ServerAPI.baseUrl+"/gc_community/memberSeller/shop/updateShopName.do", params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Toast.makeText(ChangeShopNameActivity.this,"修改失败",Toast.LENGTH_LONG).show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                // A null body, a missing "other" block or a non-numeric code throws inside this
                // try; the exception is only printed, so no toast appears and the screen stays
                // open. Example: "200" closes the screen, "500" shows the failure toast, and "ok"
                // shows nothing.
                try {
                    Gson gson = new Gson();
                    // The parsed response is kept in the field, replacing the one from any earlier
                    // request.
                    interfaceTemplate = gson.fromJson(responseString, InterfaceTemplate.class);
                    if (200 == Integer.parseInt(interfaceTemplate.getOther().getCode())) {
                        Toast.makeText(ChangeShopNameActivity.this,"修改成功",Toast.LENGTH_LONG).show();
                        finish();
                    } else {
                        Toast.makeText(ChangeShopNameActivity.this,"修改失败",Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}

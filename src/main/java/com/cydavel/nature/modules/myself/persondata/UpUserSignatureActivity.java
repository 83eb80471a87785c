/*
 * Edits the personal signature. The current text arrives in the "signature" Intent extra and fills
 * the edit box. The action bar's confirm item posts the edited text to the updateSignature
 * endpoint. A reply with code 200 shows a success toast and closes the screen; any other code or a
 * failed request shows a failure toast and keeps it open.
 */
package com.cydavel.nature.modules.myself.persondata;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.cydavel.base.BaseActivity;
import com.cydavel.nature.R;
import com.cydavel.nature.constants.ServerAPI;
import com.cydavel.nature.modle.CodeBean;
import com.valremex.utils.HttpClientUtils;
import com.valremex.utils.ActivityUtils;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

/**
 * 更改个性签名界面
 * 继承基本的BaseActivity类
 */
public class UpUserSignatureActivity extends BaseActivity {

    private EditText editText;
    private String text;
    private CodeBean codeBean;

    // 重写onCreate方法
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.changeusersignature);
        ActivityUtils.addActivity(this);
        setActionBarTitle("个性签名");
        useWhiteActionBar();

        editText = (EditText) findViewById(R.id.editText);
        Intent intent = getIntent();

        editText.setText(intent.getStringExtra("signature"));
        // The text is read when the item is tapped, so each tap sends whatever the box holds at
        // that moment.
        showRightItem("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                text = editText.getText().toString();

                String url = ServerAPI.baseUrl
                        + "/gc_community/member/center/updateSignature.do";
                AsyncHttpClient client = HttpClientUtils.getClient(UpUserSignatureActivity.this);
                RequestParams params = new RequestParams();
                params.put("signature", text);
                client.post(url, params, new TextHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        // A parse error or a non-numeric code is caught and printed here, and then
                        // no toast appears at all.
                        try {

                            Log.e("signature", responseString);
                            Gson gson = new Gson();
                            // 解析json

                            codeBean = gson.fromJson(responseString, CodeBean.class);
                            // The code string is parsed to an int, so "200" means success and any
                            // other number means failure.
                            if (Integer.parseInt(codeBean.getOther().getCode()) == 200) {
                                showSuccessToast();
                            } else {
                                showDefaultToast();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        showDefaultToast();
                    }
                });

            }
        });
    }

    /**
     * 提示修改成功
     */
    private void showSuccessToast() {
        Toast.makeText(UpUserSignatureActivity.this, "更新成功", Toast.LENGTH_SHORT).show();
        // Closing the screen after a successful update returns the user to the previous one.
        finish();

    }

    /**
     * 提示修改失败
     */
    private void showDefaultToast() {
        // Unlike the success path, this leaves the screen open so the user can edit the text and
        // try again.
        Toast.makeText(UpUserSignatureActivity.this, "更新失败", Toast.LENGTH_SHORT).show();

    }
}

/*
 * Changes the user's nickname. The current name arrives as the userName extra and prefills the
 * field, and the action-bar confirm item posts the field text as nickName to updateNickName.do.
 * The reply is parsed as a CodeBean: code 200 goes to showSuccessToast, which toasts and finishes.
 * A non-200 code or a failed request goes to showDefaultToast and leaves the screen open for
 * another try.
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

public class ChangeUseNickNameActivity extends BaseActivity {
    private EditText editText;
    /**
     * Holds the field text captured when confirm is tapped, which is the value sent.
     */
    private String text;
    private CodeBean codeBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.changeuserdata);
        ActivityUtils.addActivity(this);
        setActionBarTitle("修改昵称");
        useWhiteActionBar();
        Intent intent = getIntent();
        String userName = intent.getStringExtra("userName");
        editText = (EditText) findViewById(R.id.editText);
        editText.setText(userName);
        showRightItem("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is read at tap time without checks, so an empty field is posted as an
                // empty nickName.
                text = editText.getText().toString();
                String u = ServerAPI.baseUrl + "/gc_community/member/center/updateNickName.do";
                AsyncHttpClient asyncHttpClient = HttpClientUtils.getClient(ChangeUseNickNameActivity.this);
                RequestParams requestParams = new RequestParams();
                requestParams.put("nickName", text);
                asyncHttpClient.post(u, requestParams, new TextHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          String responseString, Throwable throwable) {
                        // Network and HTTP-status failures share the same failure message as a
                        // non-200 reply.
                        showDefaultToast();
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          String responseString) {
                        try {
                            Log.e("userInfo11111111111111", responseString);
                            Log.e("userInfo", responseString);
                            Gson gson = new Gson();
                            // A reply that cannot be parsed, lacks the other object or carries a
                            // non-numeric code throws, and the catch below only logs it with no
                            // toast.
                            codeBean = gson.fromJson(responseString, CodeBean.class);
                            if (Integer.parseInt(codeBean.getOther().getCode()) == 200) {
                                showSuccessToast();
                            } else {
                                showDefaultToast();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    /**
     * Finishes only on success, so after a failure the user stays on the edit screen with the
     * typed text still in place.
     */
    private void showSuccessToast() {
        Toast.makeText(ChangeUseNickNameActivity.this, "更新成功", Toast.LENGTH_SHORT).show();
        this.finish();
    }

    private void showDefaultToast() {
        Toast.makeText(ChangeUseNickNameActivity.this, "更新失败", Toast.LENGTH_SHORT).show();
    }
}

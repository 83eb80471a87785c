/*
 * Lets the user change their sex by typing it. The text from the single EditText is mapped to a
 * numeric code, posted to the updateSex endpoint, and the reply's status code picks a success or
 * failure toast. Any input other than the two accepted strings shows a hint and sends nothing.
 */
package com.cydavel.nature.modules.myself.persondata;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.cydavel.base.BaseActivity;
import com.cydavel.nature.R;
import com.cydavel.nature.constants.ServerAPI;
import com.cydavel.nature.modle.CodeBean;
import com.valremex.utils.ActivityUtils;
import com.valremex.utils.HttpClientUtils;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

public class ChangeUseSexActivity extends BaseActivity {

	/**
	 * Holds the last parsed reply and is overwritten on each successful response.
	 */
	private CodeBean codeBean;
	private EditText editText;
	private String text;
	/**
	 * Code sent as the sex parameter: 1 for "男" and 2 for "女". It is set anew on every tap before
	 * posting.
	 */
	int sex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.changeuserdata);
		ActivityUtils.addActivity(this);
		setActionBarTitle("修改性别");
		useWhiteActionBar();

		editText = (EditText) findViewById(R.id.editText);

		showRightItem("确定", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				text = editText.getText().toString();

				// The match is exact, so surrounding spaces or any other text fall through to the
				// hint and return early.
				if (text.equals("男")) {
					sex = 1;
				} else if (text.equals("女")) {
					sex = 2;
				} else {
					showTip();
					return;
				}
		
				String url = ServerAPI.baseUrl + "/gc_community/member/center/updateSex.do";
				
				AsyncHttpClient client = HttpClientUtils
						.getClient(ChangeUseSexActivity.this);
				RequestParams params = new RequestParams();

				params.put("sex", sex);

				client.post(url, params, new TextHttpResponseHandler() {

					@Override
					public void onFailure(int statusCode, Header[] headers, String responseString,
							Throwable throwable) {
						// Network and HTTP errors end here with the same toast as a reply whose
						// code isn't 200.
						showDefaultToast();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {
						try {
							Log.e("userInfo11111111111111", responseString);
							Log.e("userInfo", responseString);
							Gson gson = new Gson();
							codeBean = gson.fromJson(responseString,
									CodeBean.class);
							// The code arrives as a string. If it isn't numeric, or other is
							// missing, the exception is caught below and no toast is shown.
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

	private void showSuccessToast() {
		Toast.makeText(ChangeUseSexActivity.this, "更新成功", Toast.LENGTH_SHORT)
				.show();

	}

	private void showDefaultToast() {

		Toast.makeText(ChangeUseSexActivity.this, "更新失败", Toast.LENGTH_SHORT)
				.show();
	}

	private void showTip() {

		Toast.makeText(ChangeUseSexActivity.this, "请正确输入您的性别",
				Toast.LENGTH_SHORT).show();
	}
}

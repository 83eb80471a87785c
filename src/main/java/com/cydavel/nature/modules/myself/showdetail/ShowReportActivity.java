/*
 * Lets the user report an item whose id arrives as the "id" intent extra. A radio group picks a
 * reason category, and the free-text field is shown only while the "other" button is checked. On
 * confirm, the checked button is mapped to a numeric type and posted with the text, id and auth
 * token to ServerAPI.natureReport. If the response's "other" object carries code 200, a dialog
 * confirms and then closes the screen; otherwise the server message or a failure toast is shown.
 */
package com.cydavel.nature.modules.myself.showdetail;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.cydavel.base.BaseActivity;
import com.cydavel.nature.R;
import com.cydavel.nature.constants.ServerAPI;
import com.valremex.utils.ActivityUtils;
import com.valremex.utils.AuthTokenReader;
import com.valremex.utils.HttpClientUtils;
import com.valremex.utils.ToastUtils;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

public class ShowReportActivity extends BaseActivity {

	@ViewInject(R.id.report_group)
	private RadioGroup report_group;
	@ViewInject(R.id.report_other)
	private RadioButton report_other;
	@ViewInject(R.id.report_content)
	private EditText report_content;

	private String ID = "";
	/**
	 * Parallel to radioButtons: the button at index i reports typeCode[i], so both arrays must
	 * keep the same length and order, e.g. report_works at index 4 sends 5 and report_other at
	 * index 5 sends 99.
	 */
	private final int[] typeCode = { 1, 2, 3, 4, 5, 99 };
	private final int[] radioButtons = { R.id.report_advertisement, R.id.report_political, R.id.report_color, R.id.report_body, R.id.report_works, R.id.report_other };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_report);
		ActivityUtils.addActivity(this);
		useWhiteActionBar();
		setActionBarTitle("举报");
		// Injection must run before the listener is attached on the next lines, since report_group
		// is only filled in here.
		ViewUtils.inject(this);
		ID = getIntent().getStringExtra("id");
		report_group.setOnCheckedChangeListener(new RadioListener());
	}

	@OnClick(R.id.report_ok)
	private void okListener(View v) {
		// Stays 0 when no button is checked or the checked id is not in radioButtons, and 0 is
		// then sent as the type.
		int type = 0;
		for (int i = 0; i < radioButtons.length; i++) {
			if (report_group.getCheckedRadioButtonId() == radioButtons[i]) {
				type = typeCode[i];
				break;
			}
		}
		AsyncHttpClient http = HttpClientUtils.getClient(this);
		RequestParams params = new RequestParams();
		// The text is read even while the field is hidden, so anything typed before switching away
		// from "other" is still sent.
		params.put("reason", report_content.getText().toString());
		params.put("type", type);
		params.put("id", ID);
		params.put("token", AuthTokenReader.getToken(this));
		http.post(ServerAPI.natureReport, params, new TextHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				// Success is judged by the "code" inside the nested "other" object, not by the
				// HTTP status.
				JSONObject json = JSON.parseObject(responseString).getJSONObject("other");
				if (json.getInteger("code") == 200) {
					new AlertDialog.Builder(ShowReportActivity.this).setMessage("已举报").setPositiveButton("确定", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The screen closes only after the user taps the dialog button, not as
							// soon as the report succeeds.
							finish();
						}
					}).show();
				} else {
					ToastUtils.showToast(ShowReportActivity.this, json.getString("message"));
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				ToastUtils.showToast(ShowReportActivity.this, "举报失败");
			}
		});

	}

	private class RadioListener implements RadioGroup.OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// Reads report_other directly instead of checkedId, so the text field is visible
			// exactly while that button is checked.
			if (report_other.isChecked()) {
				report_content.setVisibility(View.VISIBLE);
			} else {
				report_content.setVisibility(View.GONE);
			}
		}
	}
}

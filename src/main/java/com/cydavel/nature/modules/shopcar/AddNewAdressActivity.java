/*
 * Form for creating or editing a delivery address. With an "id" extra, the stored address is
 * fetched from ServerAPI.addresseeFind to fill the fields and coordinates. The region row opens
 * SelectMapLocalActivity for a result, which sets the coordinates and both address fields. Submit
 * checks the four fields in order, then posts them to ServerAPI.addressee, adding the id only when
 * editing, and closes the screen on code 200.
 */
package com.cydavel.nature.modules.shopcar;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cydavel.base.BaseActivity;
import com.cydavel.nature.R;
import com.cydavel.nature.constants.ServerAPI;
import com.cydavel.nature.modle.DefultOther;
import com.cydavel.nature.modle.SettlementAddressBean;
import com.valremex.utils.HttpClientUtils;
import com.valremex.utils.ToastUtils;
import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

/**
 * 添加收货地址
 */
public class AddNewAdressActivity extends BaseActivity {

	// 收货人姓名
	@ViewInject(R.id.et_user_name)
	private TextView etUserName;

	// 联系电话
	@ViewInject(R.id.et_mobile)
	private TextView etMobile;

	// 所在地区
	@ViewInject(R.id.et_local_address)
	private TextView etLocalAddress;

	// 详细地址
	@ViewInject(R.id.et_detail_address)
	private TextView etDetailAddress;

	// 经纬度
	private double lat, lng;

	/**
	 * Created once in onCreate and shared by the prefill and submit requests.
	 */
	private AsyncHttpClient mAsyncHttpClient;

	/**
	 * Null means a new address. When non-null it both triggers the prefill and is sent as "id" on
	 * submit.
	 */
	private String mId = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_address);
		mAsyncHttpClient = HttpClientUtils.getClient(this);
		ViewUtils.inject(this);
		setActionBarTitle("添加收货地址");

		mId = getIntent().getStringExtra("id");
		// Prefills the form from ServerAPI.addresseeFind. lat and lng come from the stored address,
		// so they are sent back unchanged unless a new location is picked.
		if (mId != null) {
			//编辑地址
			editAddress();
		}

	}

	/**
	 * 编辑详情
	 */
	private void editAddress() {
		RequestParams params = new RequestParams();
		params.put("id", mId);
		mAsyncHttpClient.post(ServerAPI.addresseeFind, params,
				new TextHttpResponseHandler() {
					
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {
						SettlementAddressBean bean = new Gson().fromJson(
								responseString, SettlementAddressBean.class);
						// Only code 200 fills the form. Any other code, like a network failure
						// below, leaves the fields empty without telling the user.
						if (bean.getOther().getCode() == 200) {
							etUserName.setText(bean.getData().getName());
							etMobile.setText(bean.getData().getPhone());
							etLocalAddress.setText(bean.getData().getAddress());
							etDetailAddress.setText(bean.getData().getDetail());
							lat = bean.getData().getLat();
							lng = bean.getData().getLng();
						}
					}
					
					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						
					}
				});
	}

	/**
	 * 所在地区
	 */
	@OnClick(R.id.ll_local_address)
	private void onClickLocalAddress(View v) {
		Intent intent = new Intent(AddNewAdressActivity.this,
				SelectMapLocalActivity.class);
		// The requestCode is not checked in onActivityResult, so the result is only recognized by
		// its resultCode.
		startActivityForResult(intent, 0);
	}

	/**
	 * 所在地区回调
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The picker's result is used only when it comes back with resultCode 0 and carries data.
		if (resultCode == 0 && data != null) {
			// Coordinates fall back to 0 when the picker leaves an extra out.
			lat = data.getDoubleExtra("lat", 0);
			lng = data.getDoubleExtra("lng", 0);
			String address = data.getStringExtra("address");
			etLocalAddress.setText(address);
			// The detail field is overwritten with the same picked address, so the user edits it
			// from there.
			etDetailAddress.setText(address);
		}
	}

	/**
	 * 提交
	 */
	@OnClick(R.id.btn_submit)
	private void onClickSubmit(View v) {
		String userName = etUserName.getText().toString();
		String mobile = etMobile.getText().toString();
		String localAddress = etLocalAddress.getText().toString();
		String detailAddress = etDetailAddress.getText().toString();

		// The checks stop at the first empty field, e.g. empty name and empty phone show only the
		// name message.
		if (TextUtils.isEmpty(userName)) {
			ToastUtils.showToast(this, "请填写收货人姓名");
			return;
		}
		if (TextUtils.isEmpty(mobile)) {
			ToastUtils.showToast(this, "请填写电话号码");
			return;
		}
		if (TextUtils.isEmpty(localAddress)) {
			ToastUtils.showToast(this, "请定位地区");
			return;
		}
		if (TextUtils.isEmpty(detailAddress)) {
			ToastUtils.showToast(this, "请填写详细地址");
			return;
		}
		RequestParams params = new RequestParams();

		params.put("address", localAddress);
		// Always false from this form; the list screen's adapter posts a separate event for making
		// an address the default.
		params.put("defaultAddress", false);
		params.put("detail", detailAddress);
		// For a new address whose location was never picked, these are still 0, but submit is only
		// reached when the region field is non-empty.
		params.put("lat", lat);
		params.put("lng", lng);
		params.put("name", userName);
		params.put("phone", mobile);
		if (mId != null) {
			params.put("id", mId);
		}

		mAsyncHttpClient.post(ServerAPI.addressee, params,
				new TextHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {
						DefultOther defultOther = new Gson().fromJson(responseString,
								DefultOther.class);
						// The server message is toasted either way; only code 200 closes the
						// screen.
						if (defultOther.getOther().getCode() == 200) {
							ToastUtils.showToast(AddNewAdressActivity.this,
									defultOther.getOther().getMessage());
							finish();
						}
						else {
							ToastUtils.showToast(AddNewAdressActivity.this,
									defultOther.getOther().getMessage());
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {

						ToastUtils.showToast(AddNewAdressActivity.this, "提交失败，请检查网络后重试");
					}
				});
	}
}

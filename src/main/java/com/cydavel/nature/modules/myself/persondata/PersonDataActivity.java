/*
 * Profile screen that shows the user's avatar, name, account, sex, signature and phone, and opens
 * an editor for each. onCreate wires the rows, caches stored values from the ALLUSER_INFO
 * preferences, and creates a PersonDataPresenter with this activity as its PersonDataView; the
 * setter callbacks fill the widgets. The avatar path runs from ShowPickDialog through
 * onActivityResult (pick or capture, then crop), then setPicToView writing a PNG, then uploadPic
 * posting it. The EventBus registration in onCreate is paired with the unregister in onDestroy.
 */
package com.cydavel.nature.modules.myself.persondata;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cydavel.base.BaseActivity;
import com.cydavel.nature.R;
import com.cydavel.nature.constants.ServerAPI;
import com.cydavel.nature.modle.BGBean;
import com.cydavel.nature.modules.iv.PersonDataView;
import com.cydavel.nature.modules.touxiang.CircularImage;
import com.valremex.utils.ActivityUtils;
import com.valremex.utils.HttpClientUtils;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.squareup.picasso.Picasso;

import cz.msebera.android.httpclient.Header;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import org.greenrobot.eventbus.EventBus;

public class PersonDataActivity extends BaseActivity implements View.OnClickListener, PersonDataView {
	private RelativeLayout change_user_picture;
	private RelativeLayout Re_my_attention;
	private RelativeLayout Re_my_fans;
	private RelativeLayout change_nicName;
	

	private ImageView iv_sex;
	/**
	 * tvSexSecrecy is the label shown in place of iv_sex when sex is neither 1 nor 2.
	 */
	private TextView userName;
	private View tvSexSecrecy;
	
	private RelativeLayout interests;

	private RelativeLayout bondPhone; // 绑定手机
	private RelativeLayout change_sex; // 修改性别
	private RelativeLayout Re_my_stores;

	/**
	 * Loaded from preferences in onCreate with empty-string defaults.
	 */
	private String id, name, icon, signature, account, mobile;

	private TextView tv_account; // 显示用户账号
	private TextView tv_phone_number; // 显示用户绑定手机号

	private String url;
	private String data;

	/**
	 * Latest crop result, kept when request 3 returns data.
	 */
	private Intent dataIntent = null;

	private BGBean bgBean;

	private CircularImage user_picture;

	// 修改用户签名
	private RelativeLayout rl_signature;
	private TextView tv_signature;
	
	private SharedPreferences sharedPreferences;

	private PersonDataPresenter presenter;

	/**
	 * Defaults to 3 when nothing is stored, a value setSex would show as the secrecy label.
	 */
	private int sex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.persondata);
		ActivityUtils.addActivity(this);
		setActionBarTitle("个人中心");
		useWhiteActionBar();
		change_user_picture = (RelativeLayout) findViewById(R.id.change_user_picture);
 		change_nicName = (RelativeLayout) findViewById(R.id.change_nicName);
		change_sex = (RelativeLayout) findViewById(R.id.change_sex);
		interests=(RelativeLayout) findViewById(R.id.interests);
		rl_signature = (RelativeLayout) findViewById(R.id.rl_signature);
		bondPhone = (RelativeLayout) findViewById(R.id.bondPhone);

		change_sex.setOnClickListener(this);
		change_nicName.setOnClickListener(this);
		interests.setOnClickListener(this);
		rl_signature.setOnClickListener(this);
		bondPhone.setOnClickListener(this);
		change_user_picture.setOnClickListener(this);
		
		tv_account = (TextView) findViewById(R.id.account);
		tv_phone_number = (TextView) findViewById(R.id.phone_number);
		tv_signature = (TextView) findViewById(R.id.signature);
		userName = (TextView) findViewById(R.id.name);
		tvSexSecrecy = findViewById(R.id.tv_sex_secrecy);
		iv_sex = (ImageView) findViewById(R.id.iv_sex);
		user_picture = (CircularImage) findViewById(R.id.user_photo);
		
		// Private preferences file. Every read below supplies a default, so a missing key yields
		// that default rather than null.
		sharedPreferences = getSharedPreferences("ALLUSER_INFO", Context.MODE_PRIVATE);
		id = sharedPreferences.getString("id", "");
		name = sharedPreferences.getString("name", "");
		icon = sharedPreferences.getString("icon", "");
		signature = sharedPreferences.getString("signature", "");
		account = sharedPreferences.getString("account", "");
		sex = sharedPreferences.getInt("sex", 3);
		mobile = sharedPreferences.getString("mobile", "");
		
		// The activity is passed twice: once as the context and once as the PersonDataView.
		presenter = new PersonDataPresenter(this, this);
		presenter.registerEventBus();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.change_user_picture:
			ShowPickDialog();
			break;
		case R.id.change_nicName:
			// Passes the name currently shown as the userName extra.
			Intent intent = new Intent(PersonDataActivity.this, ChangeUseNickNameActivity.class);
			intent.putExtra("userName", userName.getText().toString());
			startActivity(intent);
			break;
		case R.id.change_sex:
			// The chosen index is passed straight on as which: 0 is secrecy, and 1 and 2 are the
			// same codes setSex maps to the man and girl icons.
			final String[] items = { "保密", "男", "女" };// 创建选择条目内容
			AlertDialog alertDialog = new AlertDialog.Builder(this)
					.setTitle("请选择您的性别：")// 创建界面主题
					.setItems(items, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The UI changes right away without waiting for the presenter. The two
							// lines below reset to the icon state, and case 0 reverses them.
							presenter.updateSex(which);
							iv_sex.setVisibility(View.VISIBLE);
							tvSexSecrecy.setVisibility(View.GONE);
							switch (which) {
							case 0:
								iv_sex.setVisibility(View.GONE);
								tvSexSecrecy.setVisibility(View.VISIBLE);
								break;
							case 1:
								iv_sex.setBackgroundResource(R.drawable.man);
								break;
							case 2:
								iv_sex.setBackgroundResource(R.drawable.girl);
								break;
							}

						}
					}).create();// 创建并显示
			alertDialog.show();
			break;
			
		case R.id.bondPhone:
			Intent intent2 = new Intent(PersonDataActivity.this, BondPhoneActivity.class);
			startActivity(intent2);
			break;
		case R.id.rl_signature:
			Intent intent3 = new Intent(PersonDataActivity.this,
					UpUserSignatureActivity.class);
			// Passes the signature text currently shown, which is empty when none is set.
			intent3.putExtra("signature", tv_signature.getText().toString());
			startActivity(intent3);
			break;
			
		case R.id.interests:
			Intent intent4 = new Intent(PersonDataActivity.this,
					UpUserInterestsActivity.class);
			startActivity(intent4);
			break;

		default:
			break;
		}
	}
	
	@Override
	public void showSuccessToast() {
		// Reloads after a successful update so the fields show the server's values.
		presenter.loadUserInfo();
		Toast.makeText(PersonDataActivity.this, "更新成功",
				Toast.LENGTH_SHORT).show();
	}

	@Override
	public void showDefaultToast() {
		Toast.makeText(PersonDataActivity.this, "更新失败",
				Toast.LENGTH_SHORT).show();
	}
	
	
	/*
	 * 图片上传处理模块
	 */

	private void ShowPickDialog() {
		// Request codes: 1 is the album pick, 2 is the camera and 3 is the crop. onActivityResult
		// dispatches on these, and the camera result is used only when resultCode is RESULT_OK.
		new AlertDialog.Builder(this)
				.setTitle("选择图片")
				.setNegativeButton("相册",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								Intent intent = new Intent(Intent.ACTION_PICK,
										null);
								intent.setDataAndType(
										MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
										"image/*");
								startActivityForResult(intent, 1);
							}
						}).setPositiveButton("拍照", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// Capture output goes to a fixed file in external storage and is
						// overwritten on each capture; request code 2 handles it.
						Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						intent.putExtra(MediaStore.EXTRA_OUTPUT,
								Uri.fromFile(new File(Environment
										.getExternalStorageDirectory(),
										"xiaoma.jpg")));
						startActivityForResult(intent, 2);
					}
				}).show();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// A cancelled album pick gives null data and returns before super.onActivityResult.
		case 1:
			if (data != null) {
				startPhotoZoom(data.getData());
			} else {
				return;
			}
			break;

		case 2:
			// The camera writes to the file named in EXTRA_OUTPUT, so data is not read here. This
			// path must match the one in ShowPickDialog.
			if (resultCode == RESULT_OK) {
				startPhotoZoom(Uri.fromFile(new File(Environment
						.getExternalStorageDirectory() + "/xiaoma.jpg")));
			}
			break;

		// Because startPhotoZoom sets return-data, the cropped bitmap comes back in the result's
		// extras.
		case 3:
			if (data != null) {
				dataIntent = data;
				setPicToView(data);
				try {
					// Uploads the file setPicToView just wrote; any exception thrown here is
					// dropped by the empty catch.
					uploadPic(Environment.getExternalStorageDirectory()
							.getAbsolutePath()
							+ File.separator
							+ "HearderImage.png");
				} catch (Exception e) {
				}
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	public void startPhotoZoom(Uri uri) {
		// Opens the system crop action on the chosen image with request code 3.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// With a 1:1 aspect, the crop returns a 150 by 150 px bitmap.
		intent.putExtra("outputX", 150);
		intent.putExtra("outputY", 150);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 3);
	}

	private void setPicToView(Intent picdata) {
		Bundle bundle = picdata.getExtras();
		if (bundle != null) {
			// If the "data" extra is missing, photo is null. compress then throws, the catch below
			// swallows it, and no file is left, so an earlier crop's picture is not uploaded.
			Bitmap photo = bundle.getParcelable("data");
			File out = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
					+ File.separator + "HearderImage.png");
			out.delete();
			try {
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				// PNG is lossless, so the quality argument of 100 has no effect.
				photo.compress(Bitmap.CompressFormat.PNG, 100, baos);
				FileOutputStream fos = new FileOutputStream(out);
				fos.write(baos.toByteArray());
				fos.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			return;
		}
	}

	/*
	 * 上传头像图片到服务器
	 */
	private void uploadPic(String filePath) throws Exception {
		File file = new File(filePath);
		// A missing or empty file, such as when the bitmap couldn't be written, shows a toast and
		// sends nothing.
		if (!file.exists() || file.length() == 0) {
			Toast.makeText(PersonDataActivity.this, "文件不存在", Toast.LENGTH_LONG)
					.show();
			return;
		} else {
			AsyncHttpClient client = HttpClientUtils
					.getClient(PersonDataActivity.this);
			RequestParams params = new RequestParams();
			params.put("file", file);
			url = ServerAPI.baseUrl
					+ "/gc_community/member/center/appUploadImageHeader.do";

			client.post(url, params, new TextHttpResponseHandler() {

				@Override
				public void onFailure(int statusCode, Header[] headers,
						String responseString, Throwable throwable) {
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						String responseString) {
					try {
						Gson gson = new Gson();
						// data keeps the reply's data field; success is decided only by other's
						// code, which is parsed from a string.
						bgBean = gson.fromJson(responseString, BGBean.class);
						data = bgBean.getData();
						// Only code 200 gets a toast and a reload; other codes and onFailure give
						// no feedback.
						if (200 == Integer.parseInt(bgBean.getOther().getCode())) {
							Toast.makeText(PersonDataActivity.this, "上传成功",
									Toast.LENGTH_SHORT).show();
							presenter.loadUserInfo();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			});

		}

	}

	@Override
	protected void onDestroy() {
		// Unregistering before super pairs with registerEventBus in onCreate.
		presenter.unregisterEventBus();
		super.onDestroy();
	}
	@Override
	public void setUserPicture(String pic) {
		// Picasso loads the URL asynchronously into the circular avatar view.
		Picasso.with(this).load(pic).into(user_picture);
	}
	@Override
	public void setAcount(String acount) {
		tv_account.setText(acount);
	}
	/**
	 * Codes 1 and 2 pick the man and girl icons. Anything else, such as 0 from the dialog or the
	 * default 3, hides the icon and shows the secrecy label.
	 */
	@Override
	public void setSex(int sex) {
		iv_sex.setVisibility(View.VISIBLE);
		tvSexSecrecy.setVisibility(View.GONE);
		if (sex == 1) {
			iv_sex.setBackgroundResource(R.drawable.man);
		} else if (sex == 2) {
			iv_sex.setBackgroundResource(R.drawable.girl);
		} else {
			iv_sex.setVisibility(View.GONE);
			tvSexSecrecy.setVisibility(View.VISIBLE);
		}
		
	}
	@Override
	public void setName(String name) {
		userName.setText(name);
	}
	@Override
	public void setSignature(String signature) {
		// Null and empty signatures both clear the text.
		if (TextUtils.isEmpty(signature)) {
			tv_signature.setText("");
		} else {
			tv_signature.setText(signature);
		}
	}
	@Override
	public void setMobile(String mobile) {
		// Null and empty numbers show the "未设置" placeholder instead of a blank.
		if (TextUtils.isEmpty(mobile)) {
			tv_phone_number.setText("未设置");
		} else {
			tv_phone_number.setText(mobile);
		}
	}
	
	@Override
	protected void onResume() {
		// Runs on every return to the foreground, including after the editors opened from onClick
		// close, so user info is requested again each time.
		presenter.loadUserInfo();
		super.onResume();
	}
}

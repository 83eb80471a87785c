/*
 * Runs a WeChat sign-in in two steps through UMShareAPI. onClickAuth starts OAuth, and its
 * completion listener copies the tokens into fields and asks for the user's profile. The profile
 * listener then saves the tokens, nickname and avatar URL to the WX_INFO preferences, opens
 * MainActivity and finishes this screen. The fields carry state from the first callback to the
 * second, and onActivityResult hands every result back to UMShareAPI.
 */
package com.cydavel.nature.modules.weixin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import com.cydavel.nature.R;
import com.cydavel.nature.modules.MainActivity;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import android.util.Log;

import java.util.Map;

/**
 * 微信登录
 */
public class WeiXinLoginActivity extends Activity {

	// 提供对SharedPreferences进行读写操作的类
	private SharedPreferences sharedPreferences;
	private SharedPreferences.Editor editor;

	/**
	 * Sent to MainActivity as the value of the "Login_Tag" extra, so the extra's key and value are
	 * the same string.
	 */
	private static final String Login_Tag = "Login_Tag";
	private UMShareAPI mShareAPI = null;
	/**
	 * Filled by the first callback and read by the second; each stays null until authorization
	 * completes.
	 */
	String access_token;
	String refresh_token;
	String openid;
	String unionid;
	String headimgurl;
	String nickname;
	Map<String, String> wxinfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_auth);
		// Must be set before onClickAuth or onActivityResult run, since both call it.
		mShareAPI = UMShareAPI.get(WeiXinLoginActivity.this);

	}

	public void onClickAuth(View view) {
		SHARE_MEDIA platform = null;
		switch (view.getId()) {
		// Only this view id selects a platform, which is then handed to doOauthVerify together
		// with the token listener.
		case R.id.app_auth_weixin:
			platform = SHARE_MEDIA.WEIXIN;
			break;
		}
		mShareAPI.doOauthVerify(WeiXinLoginActivity.this, platform,
				umAuthListener);
	}

	/**
	 * Stage one: its onComplete pulls the tokens out of the OAuth result and requests the profile
	 * for the same platform. onError and onCancel are empty, so on error or cancel nothing is
	 * stored and the screen stays open.
	 */
	private UMAuthListener umAuthListener = new UMAuthListener() {

		public void onComplete(SHARE_MEDIA platform, int action,
				Map<String, String> data) {
			openid = data.get("openid");
			refresh_token = data.get("refresh_token");
			access_token = data.get("access_token");
			unionid = data.get("unionid");

			// 获取微信用户信息
			mShareAPI.getPlatformInfo(WeiXinLoginActivity.this, platform,
					umAuthUserListener);

		}

		public void onError(SHARE_MEDIA platform, int action, Throwable t) {
		}

		public void onCancel(SHARE_MEDIA platform, int action) {
		}
	};

	/**
	 * Stage two: it does nothing when data is null. Otherwise it persists the results and leaves
	 * the screen, and errors or cancels are ignored here too.
	 */
	private UMAuthListener umAuthUserListener = new UMAuthListener() {
		public void onComplete(SHARE_MEDIA platform, int action,
				Map<String, String> data) {
			if (data != null) {
				Log.d("auth callbacl", "getting data");
				Log.e("获取用户信息", "------------------" + data.toString());
				Intent intent = new Intent(WeiXinLoginActivity.this,
						MainActivity.class);
				intent.putExtra("openid", openid);
				intent.putExtra("refresh_token", refresh_token);
				// Only openid, refresh_token and the tag travel as extras; access_token, unionid,
				// nickname and headimgurl reach other screens only through WX_INFO.
				intent.putExtra("Login_Tag", Login_Tag);

				nickname = data.get("nickname");
				headimgurl = data.get("headimgurl");

				sharedPreferences = WeiXinLoginActivity.this
						.getSharedPreferences("WX_INFO",
								Context.MODE_PRIVATE);
				editor = sharedPreferences.edit();
				editor.putString("refresh_token", refresh_token);
				editor.putString("openid", openid);
				editor.putString("access_token", access_token);
				editor.putString("nickname", nickname);
				editor.putString("headimgurl", headimgurl);
				editor.putString("unionid", unionid);

				Log.e("sharedPreferences", "------------");
				// commit() writes synchronously, so the values are saved before MainActivity
				// starts and can read them.
				editor.commit();
				WeiXinLoginActivity.this.startActivity(intent);
				// Finishing removes the login screen, so going back from MainActivity does not
				// return here.
				WeiXinLoginActivity.this.finish();
			}
		}

		public void onError(SHARE_MEDIA platform, int action, Throwable t) {
		}

		public void onCancel(SHARE_MEDIA platform, int action) {
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.d("auth", "on activity re 2");
		// Forwarding lets the SDK handle the result of the screen it launched for authorization.
		mShareAPI.onActivityResult(requestCode, resultCode, data);
		Log.d("auth", "on activity re 3");
	}
}

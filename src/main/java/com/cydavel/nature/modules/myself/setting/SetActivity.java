/*
 * Runs the settings screen, which shows the cache size and clears it, opens the feedback and about
 * screens, and logs out through SetPresenter. Logout goes activity → presenter.logOut → server →
 * EventBus event → presenter subscriber, which calls back into ClearUserInfo and then
 * changeToLogIn. The background-image flow chains three activity results: pick from the gallery
 * (request 1) or take a photo (request 2), crop (request 3), then save the crop to Picture.png and
 * upload that same file. The presenter is registered on the event bus in onCreate and unregistered
 * in onDestroy, so the logout callback only arrives while this screen exists.
 */
package com.cydavel.nature.modules.myself.setting;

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
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cydavel.base.BaseActivity;
import com.cydavel.nature.R;
import com.cydavel.nature.constants.ServerAPI;
import com.cydavel.nature.modle.BGBean;
import com.cydavel.nature.modules.iv.SetView;
import com.cydavel.nature.modules.login.LoginActivity;
import com.valremex.utils.ActivityUtils;
import com.valremex.utils.CacheUtils;
import com.valremex.utils.HttpClientUtils;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.cookie.Cookie;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

public class SetActivity extends BaseActivity implements View.OnClickListener ,SetView{

    private TextView logOut , cachText;
    /**
     * Log tag for the cookie dump in getCookieText.
     */
    private String TAG =  getClass ().getName ();
    private SetPresenter presenter;
    private Intent dataIntent = null;
    /**
     * Multipart upload endpoint that uploadPic posts the cropped background image to.
     */
    private String url = ServerAPI.baseUrl + "/gc_community/member/center/appUploadBackgroundImage.do"; // 上传换背景
    private String data; // 上传背景图片后返回的数据
    /**
     * Holds a clone of the last parsed upload response.
     */
    private BGBean bgBean;
    private RelativeLayout re_clearCache, re_yijian, re_aboutUs;
    private ImageView clearCache, feedBack, aboutUs, changeBg;
    /**
     * WX_INFO and Normal_Info are two separate login stores, and ClearUserInfo wipes only one of
     * them.
     */
    private SharedPreferences sharedPreferences, NormalPreferences;
    /**
     * Read once in onCreate, so ClearUserInfo decides which store to clear from the login state at
     * the time the screen was created.
     */
    private String token, normalToken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate (savedInstanceState);
        setContentView (R.layout.set);
        ActivityUtils.addActivity (this);
        setActionBarTitle ("设置");

        re_clearCache = (RelativeLayout) findViewById (R.id.re_clearCache);
        re_yijian = (RelativeLayout) findViewById (R.id.re_yijian);
        re_aboutUs = (RelativeLayout) findViewById (R.id.re_aboutUs);
        cachText = (TextView) findViewById (R.id.cachText);
        logOut = (TextView) findViewById (R.id.logOut);
        // If getTotalCacheSize throws, the label keeps its layout text and the screen still opens.
        try {
            cachText.setText ( CacheUtils.getTotalCacheSize (getApplication ()) );
        } catch (Exception e) {
            e.printStackTrace ();
        }

        re_clearCache.setOnClickListener (this);
        re_aboutUs.setOnClickListener (this);
        re_yijian.setOnClickListener (this);
        logOut.setOnClickListener (this);

        sharedPreferences = getSharedPreferences ("WX_INFO", Context.MODE_PRIVATE);
        token = sharedPreferences.getString ("token", "");
        NormalPreferences = getSharedPreferences ("Normal_Info", Context.MODE_PRIVATE);
        normalToken = NormalPreferences.getString ("NORMAL_Token", "");

            // The presenter gets this activity both as the SetView callback target and as its
            // Context.
            presenter = new SetPresenter (this, this);
            presenter.registerEventBus ();

    }
    //退出登录
        @Override
        public void changeToLogIn() {
            SetActivity.this.startActivity(new Intent(SetActivity.this, LoginActivity.class));
            finish();
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            presenter.unregisterEventBus();
        }
    @Override
    public void ClearUserInfo() {
        // This local shadows the field; the later clears go through this.sharedPreferences and
        // NormalPreferences.
        SharedPreferences sharedPreferences = getSharedPreferences ("EditText_Info", Context.MODE_PRIVATE);
        String NORMAL_ACCOUNT = sharedPreferences.getString ("NORMAL_ACCOUNT", "");
        // Only one store is cleared: WX_INFO when a token was found at creation, otherwise
        // Normal_Info when a normal token was found, and nothing when both were empty.
        if (!TextUtils.isEmpty (token)) {
            this.sharedPreferences = getSharedPreferences ("WX_INFO", Context.MODE_PRIVATE);
            this.sharedPreferences.edit ().clear ().commit ();
        } else if (!TextUtils.isEmpty (normalToken)) {
            NormalPreferences = getSharedPreferences ("Normal_Info", Context.MODE_PRIVATE);
            NormalPreferences.edit ().clear ().commit ();
            Log.e ("普通注销", "----------success-------");
        }
        NORMAL_ACCOUNT = sharedPreferences.getString ("NORMAL_ACCOUNT", "");
    }


    //清除缓存、意见反馈、关于我们、退出登录
    @Override
    public void onClick(View v) {
        switch (v.getId ()) {
            case R.id.re_clearCache:
                // The size is recomputed right after clearing, so the label shows what remains
                // rather than the old total.
                CacheUtils.clearAllCache (getApplication ());
                try {
                    cachText.setText ( CacheUtils.getTotalCacheSize (getApplication ()) );
                } catch (Exception e) {
                    e.printStackTrace ();
                }
                break;
            case R.id.re_yijian:
                startActivity (new Intent (SetActivity.this, FeedBackActivity.class));
                break;
            case R.id.re_aboutUs:
                startActivity (new Intent (SetActivity.this, AboutUsActivity.class));
                break;
            case R.id.logOut:
                // Navigation does not happen here; it waits for the presenter's logout event after
                // the server answers.
                presenter.logOut ();

                break;
        }
    }

    private void ShowPickDialog() {
        new AlertDialog.Builder (this).setTitle ("选择图片").setNegativeButton ("相册", new DialogInterface.OnClickListener () {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss ();
                // Gallery pick for image MIME types; the chosen URI comes back in the result
                // intent under request code 1.
                Intent intent = new Intent (Intent.ACTION_PICK, null);
                intent.setDataAndType (MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult (intent, 1);
            }
        }).setPositiveButton ("拍照", new DialogInterface.OnClickListener () {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss ();
                // The camera writes to xiaoma.jpg, so the result intent may be null, which is why
                // onActivityResult lets a successful request 2 through without data.
                Intent intent = new Intent (MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra (MediaStore.EXTRA_OUTPUT, Uri.fromFile (new File (Environment.getExternalStorageDirectory (), "xiaoma.jpg")));//直接将图片存入磁盘
                startActivityForResult (intent, 2);
            }
        }).show ();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that arrive without an intent are dropped entirely, and super is not called for
        // them, except a successful camera result, which writes to its output file instead.
        if (data != null || (requestCode == 2 && resultCode == RESULT_OK)) {
            switch (requestCode) {
                case 1:
                    // The guard above ensures data is non-null here, because only request 2 may
                    // enter without an intent.
                    Uri uri = data.getData ();
                    startPhotoZoom (uri);
                    break;
                case 2:
                    // Same file the camera was told to write, passed to the cropper as a file URI.
                    startPhotoZoom (Uri.fromFile (new File (Environment.getExternalStorageDirectory () + "/" + "xiaoma.jpg")));
                    break;
                case 3:
                    if (data != null) {
                        // The crop result is kept, and its extras hold the cropped bitmap.
                        dataIntent = data;
                        // Must run before uploadPic, which reads the Picture.png that setPicToView
                        // writes.
                        setPicToView (data);
                        try {
                            uploadPic (Environment.getExternalStorageDirectory ().getAbsolutePath () + File.separator + "Picture.png");
                        } catch (Exception e) {
                            Log.e ("cuowu", "出错了--------");
                        }
                    }
                    break;
                default:
                    break;
            }
            super.onActivityResult (requestCode, resultCode, data);
        }
    }

    public void startPhotoZoom(Uri uri) {
        // Crop request whose "return-data" extra asks for the cropped bitmap inside the result
        // intent, read later by setPicToView under key "data"; the result returns as request 3.
        Intent intent = new Intent ("com.android.camera.action.CROP");
        intent.setDataAndType (uri, "image/*");
        intent.putExtra ("crop", "true");
        intent.putExtra ("aspectX", 2);
        intent.putExtra ("aspectY", 1);
        intent.putExtra ("outputX", 150);
        intent.putExtra ("outputY", 150);
        intent.putExtra ("return-data", true);
        startActivityForResult (intent, 3);
        Log.i ("tag", "yao裁剪图片...");
    }

    private void setPicToView(Intent picdata) {
        // With no extras nothing is written, and uploadPic then works on whatever Picture.png
        // already exists.
        Bundle bundle = picdata.getExtras ();
        if (bundle != null) {
            Bitmap photo1 = bundle.getParcelable ("data");
            Log.i ("tag", "保存图片：正在打开文件...");
            FileOutputStream fos = null;
            try {
                fos =
                        new FileOutputStream (new File (Environment.getExternalStorageDirectory ().getAbsolutePath ()
                                + File.separator + "Picture.png"));
                Log.e ("tag", Environment.getExternalStorageDirectory ().getAbsolutePath () + File.separator + "Picture.png");
                ByteArrayOutputStream baos = new ByteArrayOutputStream ();
                // PNG is lossless, so the quality value 100 does not change the output.
                photo1.compress (Bitmap.CompressFormat.PNG, 100, baos);//压缩为PNG数据
                Log.i ("tag", "保存图片：正在保存数据...");
                fos.write (baos.toByteArray ());//将字节数组写入到刚创建的图片中
                Log.i ("tag", "保存图片：正在关闭输出流...");
                fos.close ();
                Log.i ("tag", "保存图片：保存成功");
            } catch (Exception e) {
                Log.e ("tag", "保存图片：异常（" + e.getMessage () + "）");
                e.printStackTrace ();
                // A partly written file is deleted, so uploadPic's exists-and-non-empty check
                // rejects it and shows the missing-file toast.
                new File (Environment.getExternalStorageDirectory ().getAbsolutePath ()
                        + File.separator + "Picture.png").delete ();
            } finally {
                // Closing again after a successful close in the try block is harmless; this path
                // matters when write or compress threw before that close.
                if (fos != null) {
                    try {
                        fos.close ();
                    } catch (Exception ignored) {
                    }
                }
            }
        }
    }

    // 上传换背景
    private void uploadPic(String path) throws Exception {
        File file = new File (path);//文件所在的路径
        Log.e ("---1--", "------1------");
        // A missing or zero-length file never reaches the network.
        if (file.exists () && file.length () > 0) {
            //上传请求的客户端
            AsyncHttpClient client = HttpClientUtils.getClient (this);
            RequestParams params = new RequestParams ();
            // The server receives the image under the form field name "file".
            params.put ("file", file);
            Log.e ("---2--", "------2------");
            getCookieText ();
            client.post (url, params, new TextHttpResponseHandler () {
                @Override
                public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                    // On failure only the status and body are logged; no toast is shown.
                    Log.e ("---3--", "------3------" + s + i);
                    Log.e ("URL", url);
                    getCookieText ();
                }

                @Override
                public void onSuccess(int i, Header[] headers, String s) {
                    Log.e ("---4--", "------4------");
                    try {
                        Log.e ("BG返回信息", "response" + s);
                        Gson gson = new Gson ();
                        BGBean gsonbean = gson.fromJson (s, BGBean.class);
                        // Parsing and clone errors fall into the catch below and are only printed,
                        // so the user sees no message.
                        bgBean = (BGBean) gsonbean.clone ();
                        Log.d ("BG返回信息", " bgBean---111-----" + bgBean.getOther ());
                        data = bgBean.getData ();
                        Log.d ("BG返回信息", " bgBean---mcp-----" + bgBean.getData ());
                        // A non-numeric code throws here and is swallowed, and any code other than
                        // 200 gives no toast.
                        if (200 == Integer.parseInt (bgBean.getOther ().getCode ())) {
                            Toast.makeText (SetActivity.this, "上传成功", Toast.LENGTH_LONG).show ();
                        }
                        Log.e ("BG返回信息", "successsuccess");
                    } catch (Exception e) {
                        e.printStackTrace ();
                    }
                }


            });
        } else {
            Toast.makeText (this, "文件不存在", Toast.LENGTH_LONG).show ();
        }
    }

        private String getPrivateRoot() {
            // Returns the app-private files directory with a trailing separator, e.g.
            // "/data/.../files/".
            return getFilesDir().getAbsolutePath() + File.separator;
        }
    //输出cookie
    private String getCookieText() {
        // Reads the cookies persisted by the async HTTP library for this app.
        PersistentCookieStore beans = new PersistentCookieStore (getApplicationContext ());
        List<Cookie> cookies = beans.getCookies ();

        Log.d (TAG, "Se cookies.size() = " + cookies.size ());
        for (Cookie cookie : cookies) {
            // Only names are logged; values are masked as "***".
            Log.d (TAG, cookie.getName () + " set= ***");
        }
        int index = 0;
        StringBuffer bu = new StringBuffer ();
        while (index < cookies.size ()) {
            Cookie cookie = cookies.get (index);
            String name = cookie.getName ();
            String value = cookie.getValue ();
            // Cookies with an empty name or value are skipped, e.g. A=1 and B="" give "A set=1;".
            if (TextUtils.isEmpty (name) || TextUtils.isEmpty (value)) {

            } else {
                bu.append (name + " set=");
                bu.append (value + ";");
            }
            index++;
        }
        Log.e ("cookie setActivity", "length = " + bu.length ());
        return bu.toString ();
    }
}

/*
 * Lets a user set a shop logo and enter a shop name and description, then submits them to open the
 * shop. A logo is chosen from the gallery (request 1) or the camera (request 2). Both routes go
 * through the system crop screen (request 3). The cropped bitmap is written to HearderImage.png in
 * the external storage root and uploaded straight away. Submission is blocked until that upload
 * reports code 200 and both text fields are filled. The presenter then reads the fields back
 * through the view methods. On success the app moves to ApplyOpenShopActivity.
 */
package com.cydavel.nature.modules.myself.shoplist.openshop;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cydavel.base.BaseActivity;
import com.cydavel.nature.R;
import com.cydavel.nature.constants.ServerAPI;
import com.cydavel.nature.modle.InterfaceTemplate;
import com.cydavel.nature.modules.iv.ImmediatelyOpenShopView;
import com.cydavel.nature.modules.myself.setting.AboutUsContentWeb;
import com.cydavel.nature.modules.touxiang.CircularImage;
import com.cydavel.nature.presenter.ImmediatelyOpenShopPresenter;
import com.valremex.utils.ActivityUtils;
import com.valremex.utils.HttpClientUtils;
import com.valremex.utils.ToastUtils;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.squareup.picasso.Picasso;

import cz.msebera.android.httpclient.Header;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/**
 * <p/>
 * 立即开店的页面
 */
public class ImmediatelyOpenShopActivity extends BaseActivity implements View.OnClickListener,
        ImmediatelyOpenShopView {
    private RelativeLayout re_setShopPic;
    private EditText shopName;
    private EditText shopDes;
    private TextView gotoOpen;
    private ImmediatelyOpenShopPresenter presenter;
    private CircularImage iv_logo;
    private TextView tv_agreement;
    /**
     * Holds the most recent parsed logo-upload response; it is overwritten on each successful HTTP
     * reply.
     */
    private InterfaceTemplate interfaceTemplate;//修改图片的接口策略器

    /**
     * Keeps the last crop result Intent, stored when request 3 returns with data.
     */
    private Intent dataIntent = null;

    /**
     * Starts false and becomes true only after the server answers a logo upload with code 200; the
     * submit button checks it first.
     */
    private boolean isUploadImag = false;// 标记是否是有上传过的

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, otherwise every findViewById there returns null.
        setContentView(R.layout.activity_immediately_openshop);
        ActivityUtils.addActivity(this);
        initView();
    }

    private void initView() {
        setActionBarTitle("我要开店");
        useWhiteActionBar();
        re_setShopPic = (RelativeLayout) findViewById(R.id.re_setShopPic);
        re_setShopPic.setOnClickListener(this);

        gotoOpen = (TextView) findViewById(R.id.tv_gotoOpenShop);
        gotoOpen.setOnClickListener(this);
        shopName = (EditText) findViewById(R.id.et_shopName);
        shopDes = (EditText) findViewById(R.id.et_shopDes);

        presenter = new ImmediatelyOpenShopPresenter(this, this);
        iv_logo = (CircularImage) findViewById(R.id.iv_logo);
        tv_agreement = (TextView) findViewById(R.id.tv_agreement);
        tv_agreement.setOnClickListener(this);

        // Registration here is paired with unregisterEventBus in onDestroy; loadShopInfo runs
        // after the views exist so its results can be shown in them.
        presenter.registerEventBus();
        presenter.loadShopInfo();// 下载关于店铺的数据
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.re_setShopPic:
                ShowPickDialog();
                break;
            case R.id.tv_gotoOpenShop:
                // The checks run in order: logo uploaded, name, description. The first one that
                // fails shows its toast and nothing is submitted.
                if (!isUploadImag) {
                    Toast.makeText(this, "请输选择店铺图片", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(shopName.getText().toString())) {
                    Toast.makeText(this, "请输入店铺名称", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(shopDes.getText().toString())) {
                    Toast.makeText(this, "请输入店铺简介", Toast.LENGTH_SHORT).show();
                } else if (!TextUtils.isEmpty(shopName.getText().toString()) && !TextUtils.isEmpty(shopDes.getText().toString())) {
                    presenter.modifyShop();
                }

                break;
            case R.id.tv_agreement:
                Intent intent = new Intent(this, AboutUsContentWeb.class);
                // Opens the agreement page, passing "protocals" as the type extra.
                intent.putExtra("type", "protocals");
                startActivity(intent);

                break;
        }
    }

    /**
     * 关闭界面注销订阅
     */
    @Override
    protected void onDestroy() {
        // Undoes the registerEventBus call made in initView.
        presenter.unregisterEventBus();
        super.onDestroy();
    }

    @Override
    public String getShopName() {
        // Returns the live text each time it is called, so the presenter sees whatever is typed at
        // submit time.
        return shopName.getText().toString();
    }

    @Override
    public String getShopDes() {
        return shopDes.getText().toString();
    }

    @Override
    public void showSuccessToast() {
        ToastUtils.showToast(this, "开店成功");
        // Finishing after starting ApplyOpenShopActivity removes this form from the back stack.
        startActivity(new Intent(this, ApplyOpenShopActivity.class));
        finish();
    }

    @Override
    public void showFailureToast(String failMsg) {
        ToastUtils.showToast(this, failMsg);

    }

    @Override
    public void showLogo(String logoUrl) {
        // Picasso loads the URL asynchronously and shows the portrait drawable if the load fails.
        Picasso.with(this).load(logoUrl).error(R.drawable.portrait).into(iv_logo);
    }

    /**
     * The negative button opens the gallery (request 1) and the positive button opens the camera
     * (request 2); both results are routed to startPhotoZoom in onActivityResult.
     */
    private void ShowPickDialog() {
        new AlertDialog.Builder(this).setTitle("选择图片").setNegativeButton("相册", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent intent = new Intent(Intent.ACTION_PICK, null);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(intent, 1);// 调用系统相册
            }
        }).setPositiveButton("拍照", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // 指定调用相机拍照后照片的储存路径
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment
                        .getExternalStorageDirectory(), "HearderImage.png")));
                startActivityForResult(intent, 2);// 调用系统相机

            }
        }).show();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes: 1 is the gallery, 2 is the camera, 3 is the crop that startPhotoZoom
        // launches.
        switch (requestCode) {
            case 1:
                if (data == null) {
                    // 未选择图片时直接返回
                    return;
                } else {
                    // The gallery's content Uri is handed directly to the crop screen.
                    Uri uri = data.getData();
                    startPhotoZoom(uri);
                }
                break;
            // The camera was told to write HearderImage.png on external storage, so the crop
            // starts from that fixed path rather than from the returned Intent, once a photo was taken.
            case 2:
                if (resultCode == RESULT_OK) {
                    File temp = new File(
                            Environment.getExternalStorageDirectory() + "/HearderImage.png");
                    startPhotoZoom(Uri.fromFile(temp));
                }
                break;

            case 3:
                if (data != null) {
                    // Order matters here: setPicToView must finish writing the cropped PNG before
                    // uploadPic reads the same path; otherwise the camera's uncropped file, or an
                    // older one, would be sent.
                    dataIntent = data;
                    // 上传头像
                    setPicToView(data);
                    try {
                       uploadPic(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
                                + "HearderImage.png");
                    } catch (Exception e) {
                    }
                }
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 裁剪所选图片
     *
     * @param uri
     */
    public void startPhotoZoom(Uri uri) {
        // Asks for a 1:1 crop scaled to 150x150 and, through return-data, gets the bitmap back in
        // the result extras under "data", which setPicToView reads.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // 开启裁剪
        intent.putExtra("crop", "true");
        // aspectX和aspectY表示宽与高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX和outputY表示裁剪后图片的宽高
        intent.putExtra("outputX", 150);
        intent.putExtra("outputY", 150);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 3);
    }

    /**
     * 保存裁剪之后的图片数据
     *
     * @param picData
     */
    private void setPicToView(Intent picData) {
        Bundle bundle = picData.getExtras();
        if (bundle != null) {
            // The crop result carries the bitmap itself, not a file path.
            Bitmap photo = bundle.getParcelable("data");

            FileOutputStream fout = null;
            try {
                // 文件输出到SD卡
                fout = new FileOutputStream(
                        new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                                + File.separator + "HearderImage.png"));
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // The bitmap is encoded as PNG into memory, then written to the file in a single
                // write; PNG is lossless, so the quality value 100 has no effect.
                photo.compress(Bitmap.CompressFormat.PNG, 100, baos);
                byte[] bitMapByte = baos.toByteArray();
                fout.write(bitMapByte);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Closing in finally releases the file even if compress or write throws.
                if (fout != null) {
                    try {
                        fout.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

        }
    }

    /**
     * 上传图片
     */
    private void uploadPic(String upImagePath) throws Exception {
        File file = new File(upImagePath);
        boolean exists = file.exists();
        // Only an existing, non-empty file is posted; a missing or zero-length file shows "文件不存在"
        // instead.
        if (exists && file.length() > 0) {

            AsyncHttpClient client = HttpClientUtils.getClient(this);
            RequestParams params = new RequestParams();
            // The multipart field name must match what the upload endpoint expects.
            params.put("file", file);// 这里顺便要注意后台接口参数的键值是否为"file",如果不是,请修改
            client.post(ServerAPI.baseUrl + "/gc_community/client/msShopApply/upShopIcon.do", params,
                    new TextHttpResponseHandler() {

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {

                    try {

                        Gson gson = new Gson();
                        // The JSON reply is mapped onto InterfaceTemplate and its other.code
                        // string is parsed as an int. A missing field or non-numeric code throws
                        // and is caught below, so neither toast appears.
                        interfaceTemplate = gson.fromJson(responseString, InterfaceTemplate.class);
                        if (200 == Integer.parseInt(interfaceTemplate.getOther().getCode())) {

                            Toast.makeText(ImmediatelyOpenShopActivity.this, "上传成功",
                                    Toast.LENGTH_SHORT).show();
                            // Reloading shop info lets the new logo appear through showLogo;
                            // setting the flag unlocks the submit checks in onClick.
                            presenter.loadShopInfo();
                            isUploadImag = true;
                        } else {
                            Toast.makeText(ImmediatelyOpenShopActivity.this, "上传失败",
                                    Toast.LENGTH_SHORT).show();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        } else {
            Toast.makeText(ImmediatelyOpenShopActivity.this, "文件不存在", Toast.LENGTH_LONG).show();
        }
    }
}

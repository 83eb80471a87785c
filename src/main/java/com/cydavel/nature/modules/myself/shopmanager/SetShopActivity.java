/*
 * Shop settings screen. It shows the logo, name, announcement, ID and bank card text and the open
 * or resting state, which SetShopPresenter supplies through the SetShopView setters; it reloads
 * them on every resume so that edits made on the screens it starts appear. Taps open a rename
 * confirmation, the announcement or ID-binding screen, or a share panel, or pass an open-state
 * toggle to the presenter. Changing the logo is a chain of activity results: a gallery pick
 * (request 1) or a camera capture (request 2) goes to the system crop action (request 3). The
 * cropped bitmap is written to shopLogo.png in external storage and then uploaded by the
 * presenter.
 */
package com.cydavel.nature.modules.myself.shopmanager;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cydavel.base.BaseActivity;
import com.cydavel.nature.R;
import com.cydavel.nature.constants.ServerAPI;
import com.cydavel.nature.modules.iv.SetShopView;
import com.cydavel.nature.modules.myself.persondata.ChangeShopIntroductionActivity;
import com.cydavel.nature.modules.myself.shoplist.openshop.BindIdCardActivity;
import com.cydavel.nature.modules.myself.shoplist.openshop.ChangeShopNameActivity;
import com.cydavel.nature.modules.touxiang.CircularImage;
import com.cydavel.nature.presenter.SetShopPresenter;
import com.valremex.utils.ActivityUtils;
import com.squareup.picasso.Picasso;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class SetShopActivity extends BaseActivity implements View.OnClickListener, SetShopView {

    private RelativeLayout changeShopPicture;
    private RelativeLayout changeShopName;
    private RelativeLayout announcement;
    private RelativeLayout bindIdCard;
    private RelativeLayout shareMyShop;
    private CircularImage shopImage;
    private TextView idCard;
    private TextView bankCard;
    private TextView shopName;
    private TextView operatingState;
        private ImageView iv_operatingState;
    private Intent dataIntent = null;

    private SetShopPresenter presenter;
    private TextView tv_announcement;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setshop);
        ActivityUtils.addActivity(this);
        setActionBarTitle("店铺设置");
        useWhiteActionBar();
        changeShopPicture = (RelativeLayout) findViewById(R.id.change_shop_picture);
        changeShopName = (RelativeLayout) findViewById(R.id.change_shopName);
        tv_announcement = (TextView) findViewById(R.id.tv_announcement);
        announcement = (RelativeLayout) findViewById(R.id.re_announcement);
        bindIdCard = (RelativeLayout) findViewById(R.id.re_bind_idCard);
        shareMyShop = (RelativeLayout) findViewById(R.id.re_shareMyShop);
        shopImage = (CircularImage) findViewById(R.id.user_photo);
        idCard = (TextView) findViewById(R.id.tv_idCard);
        bankCard = (TextView) findViewById(R.id.tv_bankCard);
        shopName = (TextView) findViewById(R.id.tv_shopName);
        operatingState = (TextView) findViewById(R.id.tv_operatingState);

        iv_operatingState = (ImageView) findViewById(R.id.iv_operatingState);

        changeShopPicture.setOnClickListener(this);
        changeShopName.setOnClickListener(this);
        announcement.setOnClickListener(this);
        bindIdCard.setOnClickListener(this);
        shareMyShop.setOnClickListener(this);
        iv_operatingState.setOnClickListener(this);
        operatingState.setOnClickListener(this);
        presenter = new SetShopPresenter(this, this);
        presenter.registerEventBus();
        // Loads here and again in onResume, so the first display requests seller info twice.
        presenter.loadSellerInfo();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.change_shop_picture:   //修改店铺照片
                ShowPickDialog();
                break;
            case R.id.change_shopName:    //更改店名
                // Rename goes through a confirmation dialog. Cancel only dismisses it; OK opens
                // ChangeShopNameActivity with the name currently shown and the shop id, then
                // dismisses.
                View dialogView = LayoutInflater.from(this).inflate(R.layout.mydialog,null);
                final AlertDialog dialog = new AlertDialog.Builder(this).create();
                dialog.setView(dialogView,0,0,0,0);
                dialog.show();
                TextView dialog_cancel = (TextView) dialogView.findViewById(R.id.dialog_cancel);
                dialog_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                TextView dialog_ok = (TextView) dialogView.findViewById(R.id.dialog_ok);
                dialog_ok.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(SetShopActivity.this, ChangeShopNameActivity.class);
                        intent.putExtra("shopName", shopName.getText().toString());
                        // Reads the shop id from the seller info the presenter holds, so this
                        // assumes loadSellerInfo has already returned data. The announcement case
                        // below makes the same assumption.
                        intent.putExtra("shopId", presenter.getSellerInfo().getData().getShopInfo().getShopId());
                        startActivity(intent);
                        dialog.dismiss();
                    }
                });
                break;
            case R.id.re_announcement:   //店铺公告
                Intent intent3 = new Intent(SetShopActivity.this, ChangeShopIntroductionActivity.class);
                // The announcement editor receives the text currently shown plus the same shop id.
                intent3.putExtra("announcement", tv_announcement.getText().toString());
                intent3.putExtra("shopId", presenter.getSellerInfo().getData().getShopInfo().getShopId());
                startActivity(intent3);
                break;
            case R.id.re_bind_idCard:   //绑定身份证
                Intent intent4 = new Intent(SetShopActivity.this, BindIdCardActivity.class);
                startActivity(intent4);
                break;
            case R.id.re_shareMyShop:       //分享我的店铺
                // Builds a share panel with five targets, fixed text and title, this image, and a
                // download page URL made from ServerAPI.baseUrl. Each result is reported to
                // umShareListener.
                UMImage image = new UMImage(this, "http://gdown.baidu.com/img/0/512_512/707c3a88ffc8a34455b6ce70255b40e0.png");
                SHARE_MEDIA[] list = new SHARE_MEDIA[]{
                        SHARE_MEDIA.WEIXIN,
                        SHARE_MEDIA.WEIXIN_CIRCLE,
                        SHARE_MEDIA.SINA,
                        SHARE_MEDIA.QQ,
                        SHARE_MEDIA.QZONE
                };
                new ShareAction(this)
                        .setDisplayList(list)
                        .withText("自然生活馆")
                        .withTitle("自然生活平台，我发现了一个安心健康的购物平台，点击查看吧")
                        .withTargetUrl( ServerAPI.baseUrl+"/gc_community/m/html/aboutUs/downloadAPP.html")
                        .withMedia(image)
                        .setListenerList(umShareListener)
                        .open();
                break;
            // The switch icon and its label both lead to the same presenter call.
            case R.id.iv_operatingState:   //是否营业
            case R.id.tv_operatingState:
                setShopStateView();
                break;
            default:
                break;
        }
    }
    private void setShopStateView() {
        presenter.updateOpenState();
    }

    @Override
    protected void onResume() {
        // Later resumes pick up changes made on the name, announcement and ID-binding screens.
        presenter.loadSellerInfo();
        super.onResume();
    }



    @Override
    protected void onDestroy() {
        presenter.unregisterEventBus();
        super.onDestroy();
    }
    /**
     * A successful result on the favourite target shows a "saved" toast and any other target shows
     * a "shared" one. Errors show a failure toast and log the throwable's message when there is
     * one; cancel does nothing.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat", "platform" + platform);

            // Compares the enum constant's name as a string to tell the favourite target apart
            // from sharing.
            if (platform.name().equals("WEIXIN_FAVORITE")) {
                Toast.makeText(SetShopActivity.this, platform + " 收藏成功啦", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(SetShopActivity.this, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(SetShopActivity.this, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
            if (t != null) {
                Log.d("throw", "throw:" + t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
        }
    };

    @Override
    public void setShopImage(String imgUrl) {
        Picasso.with(this).load(imgUrl).into(shopImage);
    }

    @Override
    public void setIdCard(String idCard) {
        this.idCard.setText(idCard);
    }

    @Override
    public void setBankCard(String bankCard) {
        this.bankCard.setText(bankCard);
    }

    @Override
    public void setOperatingState(boolean operatingState) {
        // true shows the open icon with the "正在营业" label; false shows the closed icon with "正在休息".
        if(operatingState){
            iv_operatingState.setImageResource(R.drawable.kaiqi);
            this.operatingState.setText("正在营业");
        }else {
            iv_operatingState.setImageResource(R.drawable.guanbi);
            this.operatingState.setText("正在休息");
        }

    }

    @Override
    public void setShopName(String shopName) {
        this.shopName.setText(shopName);
    }

    @Override
    public void changeOperatingState(boolean operatingState) {
        // Displays the opposite of the value passed in: passing true (open) shows the resting
        // state.
        setOperatingState(!operatingState);
    }

    @Override
    public void setAnnouncement(String label) {
        tv_announcement.setText(label);
    }

    /**
     * The negative button picks from the gallery with request 1. The positive button takes a photo
     * with request 2 and writes it to shopLogo.jpg at the root of external storage, where case 2
     * of onActivityResult reads it back.
     */
    private void ShowPickDialog() {
        new AlertDialog.Builder(this)
                .setTitle("选择图片")
                .setNegativeButton("相册", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                        // ACTION_PICK on the external images collection; the result intent carries
                        // the chosen image's URI, which case 1 passes to the crop step.
                        Intent intent = new Intent(Intent.ACTION_PICK, null);

                        intent.setDataAndType(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                "image/*");
                        startActivityForResult(intent, 1);


                    }
                })
                .setPositiveButton("拍照", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Intent intent = new Intent(
                                MediaStore.ACTION_IMAGE_CAPTURE);
                        intent.putExtra(
                                MediaStore.EXTRA_OUTPUT,
                                Uri.fromFile(new File(Environment
                                        .getExternalStorageDirectory(), "shopLogo.jpg")));
                        startActivityForResult(intent, 2);

                    }
                }).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A null intent stops processing, except for a successful camera capture (request 2),
        // whose photo is in the EXTRA_OUTPUT file. When processing stops,
        // super.onActivityResult is not called either.
        if (data == null && (requestCode != 2 || resultCode != RESULT_OK)) {

            return;

        }else{
            // Request 1 crops the picked URI, request 2 crops the camera file, and request 3 saves
            // the cropped bitmap and uploads it. Any other request code is only passed on to
            // super.
            switch (requestCode) {
                case 1:
                    startPhotoZoom(data.getData());
                    break;
                case 2:
                    // Must name the same file as the EXTRA_OUTPUT set in ShowPickDialog, or the
                    // crop step would get the wrong image.
                    File temp = new File(Environment.getExternalStorageDirectory() + "/shopLogo.jpg");
                    startPhotoZoom(Uri.fromFile(temp));
                    break;
                case 3:
                    // Only the crop result needs the returned intent, because its bitmap travels
                    // in the extras.
                    if (data != null) {
                        dataIntent = data;
                        setPicToView(data);
                        try {
                            // This path must match the file setPicToView writes. Any exception
                            // from the upload call is caught here and dropped.
                            presenter.uploadShopLogo(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator+"shopLogo.png");
                        } catch (Exception e) {

                        }
                    }
                    break;
            }

            super.onActivityResult(requestCode, resultCode, data);
        }


    }

    public void startPhotoZoom(Uri uri) {
        // Asks the crop action for a square 1:1 selection scaled to 150 by 150 pixels. Because
        // return-data is true, the bitmap comes back in the result extras under "data" rather than
        // in a file, and the result arrives as request 3.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // 设置裁剪
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 150);
        intent.putExtra("outputY", 150);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 3);
    }

    private void setPicToView(Intent picdata) {
        Bundle extras = picdata.getExtras();
        // Without extras nothing is written, and shopLogo.png keeps its earlier contents if it
        // exists.
        if (extras != null) {
            Bitmap photo = extras.getParcelable("data");

            try {
                File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator+"shopLogo.png");
                FileOutputStream fos = new FileOutputStream(file);
                try {
                    // PNG is lossless, so the quality value 100 does not change the output. The
                    // bytes are buffered in memory, then written; the finally block closes the
                    // file even if writing fails, and the outer catch prints any error, including
                    // one from opening the file.
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    photo.compress(Bitmap.CompressFormat.PNG, 100, baos);
                    fos.write(baos.toByteArray());
                } finally {
                    fos.close();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
}

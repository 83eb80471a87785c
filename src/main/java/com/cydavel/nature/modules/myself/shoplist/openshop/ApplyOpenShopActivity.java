/*
 * Collects the data for a shop-opening application: real name, ID number and photos of the front
 * and back of an ID card, with the shop name and logo filled in through the presenter's
 * loadShopInfo. Tapping either card image records the side in TAG and offers gallery or camera;
 * both routes feed an image crop whose result is saved as a PNG, shown, and uploaded through
 * presenter.uploadCard. The next button calls submitRealAuth, and the presenter's status decides
 * whether the success and failure callbacks speak of the application (1) or an upload (2). A
 * successful application moves on to BindAliPay.
 */
package com.cydavel.nature.modules.myself.shoplist.openshop;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydavel.nature.R;
import com.cydavel.nature.presenter.ApplyOpenShopPresenter;
import com.cydavel.nature.modules.iv.ApplyOpenShopView;
import com.valremex.utils.ToastUtils;
import com.valremex.utils.ActivityUtils;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;

public class ApplyOpenShopActivity extends Activity implements View.OnClickListener ,ApplyOpenShopView{

    /**
     * Which card side the next crop result belongs to: 1 front, 2 back, 0 drop the result; it
     * starts at 1 and is also read when an upload success arrives.
     */
    int TAG=1;
    private TextView next,shopName;
    private RelativeLayout setShopPic ;
    private ImageView shopPicture;
    private ImageView shop_1,iv_1,iv_2;
    private String zhengMianPath,fanmianPath;
    private EditText userName,idCard;
    /**
     * Fixed once in onCreate; the camera writes its picture here and the request 2 result reads it
     * back.
     */
    private String photoPath;
    /**
     * Keeps the last crop result Intent.
     */
    private Intent dataIntent=null;
    private ApplyOpenShopPresenter presenter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_applyopenshop);
        ActivityUtils.addActivity(this);
        next = (TextView) findViewById(R.id.tv_next);
        next.setOnClickListener(this);
        setShopPic = (RelativeLayout) findViewById(R.id.re_setShopPic);
        shopPicture = (ImageView) findViewById(R.id.shopPicture);
        shopName = (TextView) findViewById(R.id.et_shopName);
        userName = (EditText) findViewById(R.id.et_userName);
        idCard = (EditText) findViewById(R.id.et_idCard);

        iv_1 = (ImageView) findViewById(R.id.iv_1);
        iv_2 = (ImageView) findViewById(R.id.iv_2);
        iv_1.setOnClickListener(this);
        iv_2.setOnClickListener(this);

        presenter = new ApplyOpenShopPresenter(this, this);
        presenter.registerEventBus();
        presenter.loadShopInfo();

        // Set before any dialog can open, so the camera always has a target file path.
        photoPath=getPhotoFileName();
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.tv_next:
                presenter.submitRealAuth();

                break;
            case R.id.re_setShopPic:
                // TAG 0 makes any later crop result be dropped in onActivityResult.
                TAG = 0;
                break;
            case R.id.iv_1:
                TAG=1;
                ShowPickDialog();
                break;
            case R.id.iv_2:
                TAG=2;
                ShowPickDialog();
                break;
            default:
                break;
        }

    }



    /*
     * 显示图库或相机选取对话框
     */
    private void ShowPickDialog() {
        // Request code 1 is the gallery pick and 2 the camera capture; onActivityResult routes
        // both to the crop step.
        new AlertDialog.Builder(this)
                .setTitle("选择图片")
                .setNegativeButton("相册", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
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
                        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                                Uri.fromFile(new File(photoPath)));
                        startActivityForResult(intent, 2);
                    }
                }).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1:
                // A cancelled gallery pick gives a null Intent; the method then returns before
                // super.onActivityResult.
                if(data!=null) {
                    Uri uri = data.getData();
                    startPhotoZoom(uri);
                    break;
                }
                return;
            case 2:
                 // Only a confirmed capture is cropped, so a cancelled camera leaves the previous
                 // image.
                 if (resultCode == RESULT_OK) {
                     startPhotoZoom(Uri.fromFile(new File(photoPath)));
                 }
                break;
            case 3:
                try {
                    dataIntent = data;
                    // A null Intent from a cancelled crop throws inside this block and is
                    // swallowed by the empty catch, leaving both images unchanged.
                    if (TAG != 0) {
                        if (TAG == 1) {
                            String path = setPicToView(data);
                            // A null path means the crop returned no extras or the save threw; the
                            // earlier image and path are kept.
                            if (path == null) break;
                            zhengMianPath = path;
                            Bitmap bitmap = BitmapFactory.decodeFile(zhengMianPath);
                            iv_1.setImageBitmap(bitmap);
                            presenter.uploadCard(1, zhengMianPath);//上传身份证正面
                        } else if (TAG == 2) {
                            String path = setPicToView(data);
                            if (path == null) break;
                            fanmianPath = path;
                            Bitmap bitmap = BitmapFactory.decodeFile(fanmianPath);
                            iv_2.setImageBitmap(bitmap);
                            presenter.uploadCard(2, fanmianPath);//上传身份证反面
                        }
                    }
                } catch (Exception e) {

                }
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    /**
     * 裁剪图片方法实现
     * @param uri
     */
    public void startPhotoZoom(Uri uri) {
        // Request code 3 brings the cropped bitmap back to onActivityResult.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // 裁剪框的比例，4：3
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 4);
        intent.putExtra("aspectY", 3);
        // 裁剪后输出图片的尺寸大小
        intent.putExtra("outputX", 400);
        intent.putExtra("outputY", 300);
        // return-data asks the crop activity to put the cropped bitmap in the "data" extra, which
        // setPicToView reads.
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 3);
    }

    private String setPicToView(Intent picdata) {
        // Returns the saved file's path, or null when there are no extras or any step of the save
        // throws, including a missing "data" bitmap.
        Bundle extras = picdata.getExtras();
        String fileName=null;
        if (extras != null) {
            Bitmap photo = extras.getParcelable("data");

            fileName=getPhotoFileName();
            FileOutputStream fileStream = null;
            try {
                fileStream = new FileOutputStream(new File(fileName));
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // PNG is lossless, so the quality value 100 has no effect on the output; the whole
                // image is buffered in memory before writing.
                photo.compress(Bitmap.CompressFormat.PNG, 100,stream);
                fileStream.write(stream.toByteArray());
                fileStream.close();
                return fileName;

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (fileStream != null) {
                    try {
                        fileStream.close();
                    } catch (Exception ignored) {
                    }
                }
            }
        }
        return null;
    }

    /**
     * Names a file in this app's own external files folder after the current second, so two calls
     * within the same second return the same path.
     */
    private String getPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "yyyyMMdd_HHmmss");
        return getExternalFilesDir(null)
                .getAbsolutePath() + File.separator + dateFormat.format(date) + ".png";
    }

    @Override
    public String getrRealName() {
        return userName.getText().toString();
    }


    @Override
    public String getIdNO() {
        return idCard.getText().toString();
    }

    @Override
    public void setShopName(String shopName) {
        this.shopName.setText(shopName);
    }

    @Override
    public void showSuccessToast() {
        // Status 1 marks an application result and 2 an upload result, matching the toast texts
        // below.
        if(presenter.getStatus()==1){
            ToastUtils.showToast(this,"申请成功");

            // BindAliPay is the next step; finishing removes this form from the back stack.
            startActivity(new Intent(this, BindAliPay.class));
            finish();
        }else if(presenter.getStatus()==2){
            ToastUtils.showToast(this, "上传成功");
            // TAG is read when the reply arrives, so the refreshed image is the side most recently
            // chosen.
            if (TAG == 1) {
                Uri uri = Uri.fromFile(new File(zhengMianPath));
                iv_1.setImageURI(uri);
            } else if (TAG == 2) {
                Uri uri = Uri.fromFile(new File(fanmianPath));
                iv_2.setImageURI(uri);
            }
        }
    }

    @Override
    public void showFailureToast() {
        // Any other status value shows no message.
        if(presenter.getStatus()==1){
            ToastUtils.showToast(this,"申请失败");
        }else if(presenter.getStatus()==2){
            ToastUtils.showToast(this, "上传失败");
        }

    }

    @Override
    public void setShopLogo(String shopLoger) {
        // The logo URL from the presenter is loaded asynchronously by Picasso into shopPicture.
        Picasso.with(this)
                .load(shopLoger)
                .into(shopPicture);
    }

    @Override
    protected void onDestroy() {
        // Pairs with the presenter's registerEventBus in onCreate.
        presenter.unregisterEventBus();
        super.onDestroy();
    }
}

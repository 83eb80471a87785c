/*
 * Runs the shop-certification progress screen: the "status" extra selects either loading the
 * current application (5) or showing review opinions with a submit action (6). A
 * CertificationPresenter does the loading and submitting and calls back into this activity through
 * CertificationView, filling the fields, unlocking the parts that need correcting, and closing the
 * screen. Unlocked images open a gallery-or-camera dialog. The shared tag field remembers which of
 * the logo, front or back slot the dialog is for, and onActivityResult stores the chosen file path
 * in that slot and previews it. The getters hand those paths and the checked text fields back
 * through the view interface.
 */
package com.cydavel.nature.modules.myself.shoplist.openshop;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cydavel.base.BaseActivity;
import com.cydavel.nature.R;
import com.cydavel.nature.event.FinishEvent;
import com.cydavel.nature.presenter.CertificationPresenter;
import com.cydavel.nature.modle.item.authFile;
import com.cydavel.nature.modules.iv.CertificationView;
import com.cydavel.nature.modules.touxiang.CircularImage;
import com.valremex.utils.ActivityUtils;
import com.valremex.utils.ToastUtils;
import com.bigkoo.svprogresshud.SVProgressHUD;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;

public class CertificationActivity extends BaseActivity implements CertificationView {
    /**
     * Target file for a camera shot, regenerated each time the pick dialog opens; after a
     * successful capture it is copied into whichever of the three slot paths tag selects.
     */
    private String photoPath = null;
    private String headPath = null;
    private String zhengmianPath = null;
    private String fanmianPath = null;
    private TextView state;
    private EditText shopName;
    private EditText name;
    private EditText idCard;
    private ImageView iv1;
    private ImageView iv2;
    private CircularImage ivLogo;
    private TextView tvStatus1;
    private TextView tvStatus2;
    private TextView tvOpinion;
    private EditText etZfb;
    /**
     * These codes are never passed to startActivityForResult; they are only stored in tag to pick
     * the image slot, while the real request codes are 1 (gallery) and 2 (camera).
     */
    private static final int HEAD_REQUEST_CODE = 100;
    private static final int ZHENGMIAN_REQUEST_CODE = 101;
    private static final int FANMIAN_REQUEST_CODE = 102;
    /**
     * Read from the intent with -1 as default; only 5 and 6 trigger any loading in initView, and
     * any other value leaves the screen with empty fields.
     */
    private int status;
    private static final int RED = Color.rgb(255, 0, 0);
    private CertificationPresenter presenter;
    /**
     * Static, so the numbering of appended opinions is shared by every instance; onCreate resets
     * it to 0.
     */
    private static int opinionCount ;
    private SVProgressHUD svProgressHUD;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_certification);
        ActivityUtils.addActivity(this);
        status = getIntent().getIntExtra("status", -1);
        initView();
        opinionCount = 0;
        svProgressHUD = new SVProgressHUD(this);
        EventBus.getDefault().post(new FinishEvent());
    }

    private void initView() {
        setActionBarTitle("认证进度");
        useWhiteActionBar();
        state = (TextView) findViewById(R.id.tv_state);
        shopName = (EditText) findViewById(R.id.tv_shopName);
        name = (EditText) findViewById(R.id.tv_name);
        idCard = (EditText) findViewById(R.id.tv_idCard);
        iv1 = (ImageView) findViewById(R.id.iv_1);
        iv2 = (ImageView) findViewById(R.id.iv_2);
        ivLogo = (CircularImage) findViewById(R.id.iv_logo);
        tvStatus1 = (TextView) findViewById(R.id.tv_1_status);
        tvStatus2 = (TextView) findViewById(R.id.tv_2_status);
        tvOpinion = (TextView) findViewById(R.id.tv_opinion);
        etZfb = (EditText) findViewById(R.id.et_zfb);
        presenter = new CertificationPresenter(this, this);
        // Registration here is paired with unregisterEventBus in onDestroy, so the presenter stops
        // receiving events once the screen is gone.
        presenter.registerEventBus();
        // Status 5 only loads and displays; status 6 also reveals the opinion panel and adds a
        // "提交" action that calls submitApply.
        if (status == 5) {
            presenter.loadApplyInfo();
        } else if (status == 6) {
            showOpinion();
            presenter.showApplyInfo();
            showRightItem("提交", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastUtils.showToast(CertificationActivity.this, "提交");
                    presenter.submitApply();
                }
            });
        }
    }

    @Override
    public void showSuccessToast() {
        setAllView();
    }

    /**
     * Each line re-reads presenter.getApplyInfo(), so the data, its shop, real-auth and Alipay
     * parts, and at least two auth files must be present. A file with side 1 goes to iv1 and any
     * other side goes to iv2.
     */
    @Override
    public void setAllView() {
        state.setText(presenter.getApplyInfo().getData().getStatusDes());
        shopName.setText(presenter.getApplyInfo().getData().getShopInfo().getShopName());
        name.setText(presenter.getApplyInfo().getData().getRealAuthInfo().getRealName());
        idCard.setText(presenter.getApplyInfo().getData().getRealAuthInfo().getIdNO());
        etZfb.setText(presenter.getApplyInfo().getData().getZfbInfo().getAccount());
        Picasso.with(this).load(presenter.getApplyInfo().getData().getShopInfo().getShopLogo()).into(ivLogo);
        // Example: files with sides [2, 1] load cover 0 into iv2 and cover 1 into iv1; with sides
        // [1, 1] both target iv1, and iv2 gets nothing.
        if (presenter.getApplyInfo().getData().getRealAuthInfo().getAuthFiles().get(0).getSide() == 1) {
            Picasso.with(this).load(presenter.getApplyInfo().getData().getRealAuthInfo().getAuthFiles().get(0).getCover()).into(iv1);
        } else {
            Picasso.with(this).load(presenter.getApplyInfo().getData().getRealAuthInfo().getAuthFiles().get(0).getCover()).into(iv2);
        }
        if (presenter.getApplyInfo().getData().getRealAuthInfo().getAuthFiles().get(1).getSide() == 1) {
            Picasso.with(this).load(presenter.getApplyInfo().getData().getRealAuthInfo().getAuthFiles().get(1).getCover()).into(iv1);
        } else {
            Picasso.with(this).load(presenter.getApplyInfo().getData().getRealAuthInfo().getAuthFiles().get(1).getCover()).into(iv2);
        }
    }

    @Override
    public void showFailureToast() {
        ToastUtils.showToast(this, "认证进度获取失败");
    }

    @Override
    protected void onDestroy() {
        presenter.unregisterEventBus();
        super.onDestroy();
    }

    @Override
    public void setAuthFilesDes(String des1, String des2) {
        tvStatus1.setText(des1);
        tvStatus2.setText(des2);
    }

    /**
     * Unlocks the shop section: the logo becomes tappable to pick a new image, and the three text
     * fields become editable and turn red to mark them for correction.
     */
    @Override
    public void unShopInfo() {
        ivLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tag = HEAD_REQUEST_CODE;
                ShowPickDialog();
            }
        });
        shopName.setEnabled(true);
        name.setEnabled(true);
        idCard.setEnabled(true);
        shopName.setTextColor(RED);
        name.setTextColor(RED);
        idCard.setTextColor(RED);
    }

    /**
     * Unlocks the ID-photo section: tapping either image opens the picker for that side, and both
     * status labels turn red.
     */
    @Override
    public void unRealAuthInfo() {
        iv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tag = ZHENGMIAN_REQUEST_CODE;
                ShowPickDialog();
            }
        });
        iv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tag = FANMIAN_REQUEST_CODE;
                ShowPickDialog();
            }
        });
        tvStatus1.setTextColor(RED);
        tvStatus2.setTextColor(RED);
    }

    @Override
    public void unUnionCardInfo() {
    }

    @Override
    public void showOpinion() {
        findViewById(R.id.view_audit_opinion).setVisibility(View.VISIBLE);
    }

    @Override
    public String getHeadPath() {
        return headPath;
    }

    @Override
    public String getZhengmianPath() {
        return zhengmianPath;
    }

    @Override
    public String getFanmianPath() {
        return fanmianPath;
    }

    @Override
    public void showSvProgressHUD() {
        svProgressHUD.show();
    }

    @Override
    public void dismissSvProgressHUD() {
        // Guarded so that dismissing when nothing is showing does nothing.
        if (svProgressHUD != null && svProgressHUD.isShowing()) {
            svProgressHUD.dismiss();
        }
    }

    @Override
    public String getShopName() {
        return checkAndShowToast(shopName, "请填写商店名称");
    }

    @Override
    public String getName() {
        return checkAndShowToast(name, "请填写真实姓名");
    }

    @Override
    public String getIdCard() {
        return checkAndShowToast(idCard, "请填写身份证号码");
    }

    /**
     * Returns null and shows the toast when the field is empty; whitespace-only text passes,
     * because TextUtils.isEmpty only checks for null or zero length.
     */
    private String checkAndShowToast(EditText editText, String toast) {
        String string = editText.getText().toString();
        if (TextUtils.isEmpty(string)) {
            showShortToast(toast);
            return null;
        }
        return string;
    }

    @Override
    public void showShortToast(String s) {
        Toast.makeText(this, s, Toast.LENGTH_SHORT).show();
    }

    /**
     * A new camera path is generated before the user chooses, so a gallery choice leaves photoPath
     * unused. The negative button starts the gallery with request code 1, and the positive button
     * starts the camera with request code 2.
     */
    private void ShowPickDialog() {
        photoPath = getPhotoFileName();
        new AlertDialog.Builder(this)
                .setTitle("选择图片")
                .setNegativeButton(
                        "相册",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                                Intent intent = new Intent(Intent.ACTION_PICK,
                                        null);
                                intent.setDataAndType(
                                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                        "image/*");
                                startActivityForResult(intent, 1);
                            }
                        }
                )
                .setPositiveButton(
                        "拍照",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                                Intent intent = new Intent(
                                        MediaStore.ACTION_IMAGE_CAPTURE);
                                // 指定调用相机拍照后照片的
                                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri
                                        .fromFile(new File(photoPath)));
                                startActivityForResult(intent, 2);
                            }
                        }
                )
                .show();
    }

    /**
     * Set by the logo or ID-image click listeners just before the dialog opens; stays -1 until
     * then, and the default branches below ignore results while it is -1.
     */
    private int tag = -1;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The gallery branch treats a null result intent as a cancel and does not check
        // resultCode; the camera branch relies on RESULT_OK, because its image arrives through the
        // file, not the intent.
        switch (requestCode) {
            case 1:
                if (data == null) {
                    return;
                }
                Uri uri = data.getData();
                switch (tag) {
                    case HEAD_REQUEST_CODE:
                        // uri2filepath can return null when the media query finds no path, and
                        // that null is stored as the slot path.
                        headPath = uri2filepath(uri);
                        setFile2View(ivLogo, headPath);
                        break;
                    case ZHENGMIAN_REQUEST_CODE:
                        zhengmianPath = uri2filepath(uri);
                        setFile2View(iv1, zhengmianPath);
                        break;
                    case FANMIAN_REQUEST_CODE:
                        fanmianPath = uri2filepath(uri);
                        setFile2View(iv2, fanmianPath);
                        break;
                    default:
                        break;
                }
                break;
            case 2:
                if (resultCode == RESULT_OK) {
                    switch (tag) {
                        case HEAD_REQUEST_CODE:
                            headPath = photoPath;
                            setFile2View(ivLogo, headPath);
                            break;
                        case ZHENGMIAN_REQUEST_CODE:
                            zhengmianPath = photoPath;
                            setFile2View(iv1, zhengmianPath);
                            break;
                        case FANMIAN_REQUEST_CODE:
                            fanmianPath = photoPath;
                            setFile2View(iv2, fanmianPath);
                            break;
                        default:
                            break;
                    }
                }
                break;
            default:
                break;
        }
    }

    private void setFile2View(ImageView iv, String path) {
        // Decodes the whole file at full size; BitmapFactory returns null when the file cannot be
        // decoded, which leaves the view without an image.
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        iv.setImageBitmap(bitmap);
    }

    /**
     * Takes the "data" bitmap extra from a result intent, writes it as a PNG to a new timestamped
     * path and returns that path. Returns null when there are no extras or the write throws.
     */
    private String setPicToView(Intent picdata) {
        Bundle extras = picdata.getExtras();
        if (extras != null) {
            Bitmap photo = extras.getParcelable("data");
            String path = getPhotoFileName();
            try {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // PNG is lossless, so the quality argument 100 has no effect.
                photo.compress(Bitmap.CompressFormat.PNG, 100, baos);
                FileOutputStream fos = new FileOutputStream(new File(path));
                try {
                    fos.write(baos.toByteArray());
                } finally {
                    fos.close();
                }
                return path;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public void setOpinion(String str) {
        // Empty or null opinions are skipped without advancing the counter. Example: starting from
        // an empty view, setOpinion("A") then setOpinion("B") gives "1:A\n2:B\n".
        if (!TextUtils.isEmpty(str)) {
            opinionCount++;
            String s = tvOpinion.getText().toString();
            s += opinionCount + ":" + str + "\n";
            tvOpinion.setText(s);
        }
    }

    /**
     * The name has one-second resolution, so two calls within the same second return the same
     * path. The file sits in this app's own external files folder.
     */
    private String getPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
        return getExternalFilesDir(null).getAbsolutePath()
                + File.separator + dateFormat.format(date) + ".png";
    }

    private String uri2filepath(Uri mUri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        // managedQuery ties the cursor's lifecycle to this activity. Only the first row's DATA
        // column is read, and null is returned if there is no cursor, no such column or no rows.
        Cursor actualimagecursor = managedQuery(mUri, proj, null, null, null);
        if (actualimagecursor == null) {
            return null;
        }
        int actual_image_column_index = actualimagecursor
                .getColumnIndex(MediaStore.Images.Media.DATA);
        if (actual_image_column_index < 0 || !actualimagecursor.moveToFirst()) {
            return null;
        }
        String img_path = actualimagecursor.getString(actual_image_column_index);
        return img_path;
    }

    @Override
    public void updateView() {
        // Called by the presenter through the view interface; it simply closes the screen.
        finish();
    }
}

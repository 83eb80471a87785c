/*
 * Adds a goods listing, or resubmits one when a goodsId extra is present. It collects two image
 * lists, the main images in imgs and the detail images in imgs2, each shown in its own
 * DragGridView. Tapping the add cell after the last image takes a camera shot into a timestamped
 * file or opens a picker activity. The picker returns the full list through onNewIntent. Text
 * fields are validated by checkData, whose true result means an error. Image paths become File
 * arrays passed to AddGoodsPresenter. The presenter can prefill fields and images through the
 * AddGoodsView setters and is told the free-shipping toggle through isFreight. After success the
 * screen finishes, or it opens ImmediatelyOpenShopActivity when not launched from the shop list.
 */
package com.cydavel.nature.modules.myself.shoplist.openshop;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.cydavel.nature.ListView.DragGridView;
import com.cydavel.nature.ListView.GridViewCutAdapter;
import com.cydavel.nature.R;
import com.cydavel.nature.event.FinishEvent;
import com.cydavel.nature.presenter.AddGoodsPresenter;
import com.cydavel.nature.imagescan.AddImage2Activity;
import com.cydavel.nature.imagescan.AddImage3Activity;
import com.cydavel.nature.modules.iv.AddGoodsView;
import com.valremex.utils.FileUtils;
import com.valremex.utils.ActivityUtils;
import com.valremex.utils.ToastUtils;
import com.bigkoo.svprogresshud.SVProgressHUD;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.Subscribe;

public class OpenShopActivity extends Activity implements View.OnClickListener, AddGoodsView {
    /**
     * Camera request codes: PHOTO_REQUEST_TAKEPHOTO belongs to the main grid and
     * PHOTO_REQUEST2_TAKEPHOTO to the details grid, so onActivityResult knows which list receives
     * the photo.
     */
    public static final int PHOTO_REQUEST_TAKEPHOTO = 10012;// 点击照相的请求码
    public static final int PICTURE_CHOOSE = 10011;// 点击相册的请求码
    public static final int PHOTO_REQUEST2_TAKEPHOTO = 10022;// 点击照相的请求码
    private ImageButton back;
    private TextView next, tv_next, tvShopFreight;
    private View viewNext;
    private ImageView shopFreight;
    private EditText et_des;
    private EditText et_shopName;
    private EditText et_shopPrice;
    private EditText et_shopNumber;
    private EditText et_shopFreight;
    private ScrollView svTemp;
    /**
     * dragGridView displays imgs and detailsGridView displays imgs2.
     */
    private DragGridView dragGridView, detailsGridView;
    /**
     * Holds the goodsId extra; a non-empty value marks a resubmission, and getGoodsId returns it
     * unchanged.
     */
    private String getInFo;
    /**
     * Holds the MyShopActivity extra; showSuccessToast only checks whether it is empty, to decide
     * where to go next.
     */
    private String setNewGoods;
    private AddGoodsPresenter presenter;
    private SVProgressHUD mSVProgressHUD;
    ArrayList<String> imgs = new ArrayList<String>();
    ArrayList<String> imgs2 = new ArrayList<String>();
    /**
     * Set just before the camera launches and read back in onActivityResult, because the camera
     * result Intent is not used to locate the file.
     */
    private String photoPath;
    private String photoPath2;
    private File photoFilePath = null;
    private File photoFilePath2 = null;
    /**
     * Starts false and flips on each tap of view_temp; while it is true, freight format errors are
     * ignored and the freight text is set to "0".
     */
    private boolean isNeedFreight = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_openshop);
        ActivityUtils.addActivity(this);
        // Must run before the setText calls below, since tv_next is assigned inside inintView.
        inintView();
        mSVProgressHUD = new SVProgressHUD(this);
        presenter = new AddGoodsPresenter(this, this);
        presenter.registerEventBus();

        // 获得上一个Activity传过来的Intent
        Intent intent = getIntent();
        // 店铺首页再次上传商品过来的
        getInFo = intent.getStringExtra("goodsId");
        // 在我的店铺列表直接跳转过来的
        setNewGoods = intent.getStringExtra("MyShopActivity");
        // A non-empty goodsId means an existing item is being resubmitted. getGoodsId returns that
        // id, or null for a new item.
        if (!TextUtils.isEmpty(getInFo)) {
            tv_next.setText("  重新提交  ");

        } else {
            tv_next.setText("  提交  ");
        }
    }

    private void inintView() {
        viewNext = findViewById(R.id.view_next);
        back = (ImageButton) findViewById(R.id.back);
        next = (TextView) findViewById(R.id.tv_next);
        back.setOnClickListener(this);
        viewNext.setOnClickListener(this);
        svTemp = (ScrollView) findViewById(R.id.sv_temp);
        et_des = (EditText) findViewById(R.id.et_des);
        et_shopName = (EditText) findViewById(R.id.et_shopName);
        et_shopPrice = (EditText) findViewById(R.id.et_shopPrice);
        et_shopNumber = (EditText) findViewById(R.id.et_shopNumber);
        et_shopFreight = (EditText) findViewById(R.id.et_shopFreight);
        // The phone keypad gives numeric entry only; the actual number format is still enforced by
        // the regexes in checkData.
        et_shopPrice.setInputType(InputType.TYPE_CLASS_PHONE);
        et_shopNumber.setInputType(InputType.TYPE_CLASS_PHONE);
        et_shopFreight.setInputType(InputType.TYPE_CLASS_PHONE);
        shopFreight = (ImageView) findViewById(R.id.iv_shopFreight);
        findViewById(R.id.view_temp).setOnClickListener(this);
        dragGridView = (DragGridView) findViewById(R.id.dragGridView);
        detailsGridView = (DragGridView) findViewById(R.id.detailsGridView);
        tv_next = (TextView) findViewById(R.id.tv_next);
        tvShopFreight = (TextView) findViewById(R.id.closed_shopFreight);
        detailsGridView.setSv(svTemp);
        dragGridView.setSv(svTemp);
        // Each adapter is built over the same list instance held in the field, and later changes
        // are pushed to it with addItem.
        dragGridView.setAdapter(new GridViewCutAdapter(OpenShopActivity.this, imgs));
        detailsGridView.setAdapter(new GridViewCutAdapter(OpenShopActivity.this, imgs2));
        detailsGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the cell whose position equals the list size, the add cell after the last
                // image, opens the source dialog. For example, with two images that is position 2;
                // taps on existing images do nothing here.
                if (position == imgs2.size()) {
                    new AlertDialog.Builder(OpenShopActivity.this).setTitle("请选择图片来源")
                            .setNegativeButton("拍照", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(
                                            "android.media.action.IMAGE_CAPTURE");
                                    // Each shot gets a fresh timestamped file under the pictures2
                                    // directory.
                                    photoPath2 = FileUtils.getDirPath("pictures2")
                                            + getPhotoFileName();
                                    photoFilePath2 = new File(photoPath2);
                                    intent.putExtra(MediaStore.EXTRA_OUTPUT,
                                            Uri.fromFile(photoFilePath2));
                                    startActivityForResult(intent, PHOTO_REQUEST2_TAKEPHOTO);
                                }
                            }).setPositiveButton("相册", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(OpenShopActivity.this,
                                    AddImage3Activity.class);
                            // The picker receives the current list and returns its result by
                            // relaunching this activity, which is handled in onNewIntent.
                            intent.putStringArrayListExtra("imgs2", imgs2);
                            startActivity(intent);
                        }
                    }).show();
                }
            }
        });
        dragGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == imgs.size()) {
                    new AlertDialog.Builder(OpenShopActivity.this).setTitle("请选择图片来源")
                            .setNegativeButton("拍照", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(
                                            "android.media.action.IMAGE_CAPTURE");
                                    photoPath = FileUtils.getDirPath("pictures")
                                            + getPhotoFileName();
                                    photoFilePath = new File(photoPath);
                                    intent.putExtra(MediaStore.EXTRA_OUTPUT,
                                            Uri.fromFile(photoFilePath));
                                    startActivityForResult(intent, PHOTO_REQUEST_TAKEPHOTO);

                                }
                            }).setPositiveButton("相册", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(OpenShopActivity.this,
                                    AddImage2Activity.class);
                            intent.putStringArrayListExtra("imgs", imgs);
                            startActivity(intent);
                        }
                    }).show();
                }
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // The extra that is present decides which grid is updated. The returned list replaces the
        // current one rather than being appended, so the picker's selection becomes the full set.
        if (!TextUtils.isEmpty(intent.getStringExtra("ShowImage2Activity"))) {
            ArrayList<String> imgs3 = intent.getStringArrayListExtra("imgs");
            imgs.clear();
            imgs.addAll(imgs3);
            ((GridViewCutAdapter) dragGridView.getAdapter()).addItem(imgs);
        } else if (!TextUtils.isEmpty(intent.getStringExtra("ShowImage3Activity"))) {
            ArrayList<String> imgs4 = intent.getStringArrayListExtra("imgs2");
            imgs2.clear();
            imgs2.addAll(imgs4);
            ((GridViewCutAdapter) detailsGridView.getAdapter()).addItem(imgs2);
        }
        super.onNewIntent(intent);
    }
    private String getPhotoFileName() {
        // Names have one-second resolution, for example yyyyMMdd_HHmmss.jpg, so two shots within
        // the same second map to the same file.
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
        return dateFormat.format(date) + ".jpg";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled camera adds nothing, even though the photo path was already generated.
        if (resultCode != RESULT_CANCELED) {
            switch (requestCode) {
                case PHOTO_REQUEST_TAKEPHOTO:
                    // The main grid takes a camera photo only while it holds fewer than 3 images;
                    // the details grid allows up to 6.
                    if (imgs.size() >= 3) {
                        ToastUtils.showToast(this, "最多只能选择6张");
                    } else {
                        // Appends the path chosen before launch; the returned data Intent is not
                        // read.
                        imgs.add(photoPath);
                        ((GridViewCutAdapter) dragGridView.getAdapter()).addItem(imgs);
                    }
                    break;
                case PHOTO_REQUEST2_TAKEPHOTO:
                    if (imgs2.size() >= 6) {
                        ToastUtils.showToast(this, "最多只能选择6张");
                    } else {
                        imgs2.add(photoPath2);
                        ((GridViewCutAdapter) detailsGridView.getAdapter()).addItem(imgs2);
                    }
                    break;
                default:
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.view_next:
                // checkData returns true when a field is invalid, so this branch runs only when
                // every check passes.
                if (!checkData()) {
                    // Paths become Files in list order, so the grid order is the order passed to
                    // addGoods.
                    File[] fileMores = new File[imgs.size()];
                    for (int i = 0; i < imgs.size(); i++) {
                        File file = new File(imgs.get(i));
                        fileMores[i] = file;
                    }
                    File[] fileDetails = new File[imgs2.size()];
                    for (int i = 0; i < imgs2.size(); i++) {
                        File file = new File(imgs2.get(i));
                        fileDetails[i] = file;
                    }
                    try {
                        // An exception thrown by addGoods is only printed; no toast is shown.
                        presenter.addGoods(fileMores, fileDetails, et_des.getText().toString(),
                                et_shopName.getText().toString(), et_shopPrice.getText().toString(),
                                et_shopNumber.getText().toString(),
                                et_shopFreight.getText().toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.view_temp:
                // Turning free shipping on forces the freight text to "0"; turning it off leaves
                // whatever freight text is there.
                if (isNeedFreight) {
                    shopFreight.setImageResource(R.drawable.guanbi);
                    tvShopFreight.setText("开启免邮");
                } else {
                    shopFreight.setImageResource(R.drawable.kaiqi);
                    et_shopFreight.setText("0");
                    tvShopFreight.setText("关闭免邮");
                }
                isNeedFreight = !isNeedFreight;
                break;
            default:
                break;
        }
    }

    private boolean checkData() {
        // Checks run in order and the first failure shows its toast and returns true. A
        // description of exactly 10 characters passes, because only lengths under 10 fail.
        if (et_des.getText().toString().length() < 10) {
            ToastUtils.showToast(this, "商品描述要超过10个字");
            return true;
        } else if (TextUtils.isEmpty(et_shopName.getText().toString())) {
            ToastUtils.showToast(this, "请输入商品名称");
            return true;
        } else if (!setPriceFilter(et_shopPrice.getText().toString())) {
            ToastUtils.showToast(this, "请输入正确的商品价格");
            return true;
        } else if (!setCountFilter(et_shopNumber.getText().toString())) {
            ToastUtils.showToast(this, "请输入正确的商品库存");
            return true;
        } else if (!setPriceFilter(et_shopFreight.getText().toString()) && !isNeedFreight) {
            ToastUtils.showToast(this, "请输入正确的运费");
            return true;
        }
        return false;

    }

    /**
     * 校验价格格式（最多两位小数）
     *
     * @return
     */
    private boolean setPriceFilter(String value) {
        // Accepts an integer part with no leading zero, or a single 0, plus optional one or two
        // decimals: "12.5" and "0.99" pass, while "012", "1.234" and an empty string fail.
        Pattern pattern = Pattern.compile("(^[1-9]\\d*(\\.\\d{1,2})?$)|(^[0]{1}(\\.\\d{1,2})?$)");
        return pattern.matcher(value).find();

    }

    private boolean setCountFilter(String value) {
        // Accepts positive whole numbers with no leading zero: "10" passes, while "0", "05" and
        // "1.5" fail.
        Pattern pattern = Pattern.compile("(^[1-9]\\d*?$)");
        return pattern.matcher(value).find();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.unregisterEventBus();
    }

    @Override
    public void showSuccessToast() {
        Toast.makeText(OpenShopActivity.this, "上传成功", Toast.LENGTH_SHORT).show();
        // When opened from the shop list this just closes; otherwise it continues to
        // ImmediatelyOpenShopActivity.
        if (!TextUtils.isEmpty(setNewGoods)) {
            finish();
        } else {
            startActivity(new Intent(OpenShopActivity.this, ImmediatelyOpenShopActivity.class));
            finish();
        }
    }

    @Override
    public void showFailureToast() {
        Toast.makeText(OpenShopActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean isFreight() {
        // Lets the presenter read the free-shipping toggle at submit time.
        return isNeedFreight;
    }

    @Override
    public String getGoodsId() {
        return getInFo;
    }

    @Override
    public void setDes(String str) {
        et_des.setText(str);
    }

    @Override
    public void setShopName(String str) {
        et_shopName.setText(str);
    }

    @Override
    public void setPrice(String str) {
        et_shopPrice.setText(str);
    }

    @Override
    public void setShopNumber(String str) {
        et_shopNumber.setText(str);
    }

    @Override
    public void setShopFreight(String str) {
        et_shopFreight.setText(str);
    }

    @Override
    public void getImgs(List<String> list) {
        imgs.addAll(list);
        dragGridView.setAdapter(new GridViewCutAdapter(OpenShopActivity.this, imgs));
    }

    @Override
    public void getImgs2(List<String> list) {
        imgs2.addAll(list);
        detailsGridView.setAdapter(new GridViewCutAdapter(OpenShopActivity.this, imgs2));
    }

    @Override
    public void showView() {
    }

    @Override
    public void showDialog() {
        // The isShowing guards stop the HUD from being shown twice or dismissed while it is
        // hidden.
        if (mSVProgressHUD != null && !mSVProgressHUD.isShowing()) {
            mSVProgressHUD.showWithStatus(null);
        }
    }

    @Override
    public void dismissDialog() {
        if (mSVProgressHUD != null && mSVProgressHUD.isShowing()) {
            mSVProgressHUD.dismiss();
        }
    }
  @Subscribe
    public void onEventFinish(FinishEvent event) {
        finish();
    }
}

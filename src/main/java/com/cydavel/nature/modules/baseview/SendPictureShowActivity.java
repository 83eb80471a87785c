/*
 * Builds a post from a list of pictures, some text and a type chosen by three radio buttons, and
 * leaves sending to a SendPicturePresenter that talks back through the
 * SendPictureShowContract.View methods. Pictures live in the imgs list shared with the grid
 * adapter: the camera path adds one in onActivityResult (stopping at nine), an "imgs" extra
 * replaces the list in onNewIntent, and a PicDeleteEvent removes one; each change ends with
 * resfulAdapter. The two non-default types show a goods list filled by setListView, whose selected
 * goods id the presenter reads through getChangeId. Event bus registration spans onCreate to
 * onDestroy.
 */
package com.cydavel.nature.modules.baseview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cydavel.base.BaseActivity;
import com.cydavel.nature.R;
import com.cydavel.nature.event.PicDeleteEvent;
import com.cydavel.nature.imagescan.AddImageActivity;
import com.cydavel.nature.modle.GoodsList;
import com.cydavel.nature.modules.baseadapter.ShowChoosePictureAdapter;
import com.cydavel.nature.modules.myself.shoplist.openshop.ImmediatelyOpenShopActivity;
import com.valremex.utils.ToastUtils;
import com.valremex.utils.ActivityUtils;
import com.valremex.utils.FileUtils;
import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnRadioGroupCheckedChange;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SendPictureShowActivity extends BaseActivity implements SendPictureShowContract.View{

    @ViewInject(R.id.show_pivtrue_gv)
    private GridView showPivtrueGv;
    @ViewInject(R.id.rb_shenghuo)
    private RadioButton rbShengHuoXiu;
    @ViewInject(R.id.rb_chanpin)
    private RadioButton rbChanPinXiu;
    @ViewInject(R.id.rb_chandi)
    private RadioButton rbChanDiXiu;
    @ViewInject(R.id.view_shop_list)
    private View mShopList;

    @ViewInject(R.id.lv_shop)
    private ListView lvShop;

    @ViewInject(R.id.add_things_etwrite)
    private EditText etThing;//发表文字

    /**
     * Shared by reference with ShowChoosePictureAdapter and returned by getImagePath, so it is
     * changed in place with clear, addAll, add and remove, never reassigned.
     */
    private ArrayList<String> imgs = new ArrayList<>();

    public static final int PICTURE_CHOOSE = 98;
    /**
     * Set when the camera is launched and read in onActivityResult; it is the path the camera was
     * told to write to.
     */
    private String photoPath;
    private File photoFilePath = null;
    public static final int PHOTO_REQUEST_TAKEPHOTO = 112;

    private SendPictureShowContract.Presenter mPresenter;

    private AlertView alertView;

    private SendPictureShowGoodsAdapter sendPictureShowGoodsAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_show);
        setActionBarTitle("发布秀");
        EventBus.getDefault().register(this);
        mPresenter = new SendPicturePresenter(this);
        // The default type string is the one onChangeType sends for rb_shenghuo, so the presenter
        // starts in the first mode before any radio change.
        mPresenter.getUserInfo();
        mPresenter.setShowType("生活秀");
        ActivityUtils.addActivity(this);
        // Fills the @ViewInject fields and binds onChangeType; the grid setup below needs those
        // fields, so it must stay after this call.
        ViewUtils.inject(this);
        useWhiteActionBar();
        showRightItem("发表", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.sendPic();
            }
        });
        // The adapter wraps imgs itself, so later list changes only need notifyDataSetChanged.
        showPivtrueGv.setAdapter(new ShowChoosePictureAdapter(this, imgs));
        // Only the cell at index imgs.size(), one past the last picture, reacts; with three
        // pictures that is position 3. Taps on picture cells do nothing here.
        showPivtrueGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //加号
                if (position == imgs.size()) {
                    new AlertDialog.Builder(SendPictureShowActivity.this).setTitle("请选择图片来源")
                            .setNegativeButton("拍照", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                                    // Kept in a field because the camera result does not bring the
                                    // path back; the file name comes from the current time (see
                                    // getPhotoFileName).
                                    photoPath = FileUtils.getDirPath("pictures") + getPhotoFileName();
                                    photoFilePath = new File(photoPath);
                                    intent.putExtra(
                                            android.provider.MediaStore.EXTRA_OUTPUT,
                                            Uri.fromFile(photoFilePath));
                                    startActivityForResult(intent, PHOTO_REQUEST_TAKEPHOTO);
                                }
                            }).setPositiveButton("相册", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(SendPictureShowActivity.this, AddImageActivity.class);
                            // The current list goes along so the picker starts from it;
                            // startActivity gives no result callback, so this screen's list only
                            // changes when onNewIntent delivers an "imgs" extra.
                            intent.putStringArrayListExtra("imgs", imgs);
                            startActivity(intent);
                        }
                    }
                    ).show();
                }
            }
        });


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Replaces the list in place so the adapter's reference stays valid; an intent without the
        // "imgs" extra yields null, and addAll on null throws NullPointerException.
        ArrayList<String> imgs = intent.getStringArrayListExtra("imgs");
        this.imgs.clear();
        this.imgs.addAll(imgs);
        resfulAdapter();
        super.onNewIntent(intent);
    }

    private String getPhotoFileName() {
        // The pattern gives 8 date digits, an underscore and 6 time digits, e.g. a shot at
        // 09:05:07 ends in "_090507.jpg"; two shots in the same second get the same name.
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "yyyyMMdd_HHmmss");
        return dateFormat.format(date) + ".jpg";
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled camera leaves imgs untouched. With nine pictures already, a new photo is
        // refused with a toast instead of added, so this path never passes nine.
        if (resultCode != RESULT_CANCELED) {
            switch (requestCode) {
                case PHOTO_REQUEST_TAKEPHOTO:
                    if (imgs.size() >= 9) {
                        ToastUtils.showToast(this, "最多只能选择9张");
                        break;
                    }
                    imgs.add(photoPath);
                    resfulAdapter();
                    break;
            }
        }


        super.onActivityResult(requestCode, resultCode, data);
    }


    @Subscribe
    public void deletePic(PicDeleteEvent event) {
        // Removes the picture at the position the holder sent.
        imgs.remove(event.getPosition());
        resfulAdapter();
    }

    @OnRadioGroupCheckedChange(R.id.mian_radiobtns)
    private void onChangeType(RadioGroup radioGroup, int checkedId) {
        // rb_shenghuo hides the goods list; the other two show it and call their own presenter
        // hook before the type string is set.
        switch (checkedId) {
            case R.id.rb_shenghuo:
                mShopList.setVisibility(View.GONE);
                mPresenter.onShengHuoXiu();
                mPresenter.setShowType("生活秀");
                break;
            case R.id.rb_chanpin:
                mShopList.setVisibility(View.VISIBLE);
                mPresenter.onChanPinXiu();
                mPresenter.setShowType("产品秀");
                break;
            case R.id.rb_chandi:
                mShopList.setVisibility(View.VISIBLE);
                mPresenter.onChanDiXiu();
                mPresenter.setShowType("产地秀");
                break;
        }
    }

    @Override
    public void setListView(GoodsList goodsList) {
        // A new adapter on each call starts with no selection, so reloading the goods list drops
        // any earlier choice.
        sendPictureShowGoodsAdapter = new SendPictureShowGoodsAdapter(this);
        lvShop.setAdapter(sendPictureShowGoodsAdapter);
        sendPictureShowGoodsAdapter.setData(goodsList);

        lvShop.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                sendPictureShowGoodsAdapter.setGoodsIndex(position);
            }
        });
    }

    @Override
    public void showOpenShopDialog(String name) {

        // name is inserted literally, so a '$' or backslash in it is shown as is.
        String msg = getResources().getString(R.string.open_shop_dialog).replace("XXX", name);

        // Button 0 reverts to the first type; checking rb_shenghuo makes the RadioGroup run
        // onChangeType for it. The other button opens ImmediatelyOpenShopActivity.
        alertView = new AlertView(null, null, null, new String[]{"稍后再说", "立刻升级"}, null, this, AlertView.Style.Alert, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                AlertView av = (AlertView) o;
                if (position == 0) {
                    rbChanDiXiu.setChecked(false);
                    rbChanPinXiu.setChecked(false);
                    rbShengHuoXiu.setChecked(true);
                    av.dismiss();
                } else {
                    Intent intent = new Intent(SendPictureShowActivity.this, ImmediatelyOpenShopActivity.class);
                    startActivity(intent);
                }
                av.dismiss();
            }
        }, false);
        // The message goes into an inflated extra view because the AlertView's own message is
        // passed as null above.
        View view = getLayoutInflater().inflate(R.layout.weight_open_shop, null);
        TextView tv_msg = (TextView) view.findViewById(R.id.tv_msg);

        tv_msg.setText(msg);

        alertView.addExtView(view);
        alertView.show();
    }

    /**
     * The cast holds because onCreate puts a ShowChoosePictureAdapter on the grid; calling this
     * before that point would fail.
     */
    @Override
    public void resfulAdapter() {
        ((ShowChoosePictureAdapter) showPivtrueGv.getAdapter()).notifyDataSetChanged();
    }

    @Override
    public String getContentText() {
        // Trimmed, so text made only of spaces comes back empty.
        return etThing.getText().toString().trim();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public String getChangeId() {
        // Null until setListView has built an adapter, and null while no goods row has been
        // tapped.
        return sendPictureShowGoodsAdapter != null ? sendPictureShowGoodsAdapter.getGoodsId() : null;
    }

    @Override
    public void viewFinish() {
        finish();
    }

    @Override
    public ArrayList<String> getImagePath() {
        // Returns the live list, not a copy.
        return imgs;
    }

}

/*
 * Lets the user preview a recorded video, choose a show type and, for a product or origin show,
 * one of their goods, then publish the video as a show. onCreate starts two independent async
 * requests: member info, which sets isOpenShop, and show types, which fill mNsTypes. Choosing a
 * product or origin type then loads the seller's goods list. findViews plays the local file, shows
 * a scaled frame of it as a cover and writes that frame to a JPEG on a worker thread. The publish
 * button posts the description, the cover and video URLs from the intent, the type code matched by
 * name in mNsTypes and the selected goods id.
 */
package com.cydavel.nature.video;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.cydavel.base.BaseActivity;
import com.cydavel.nature.R;
import com.cydavel.nature.constants.ServerAPI;
import com.cydavel.nature.modle.GoodsList;
import com.cydavel.nature.modle.NsTypesBean;
import com.cydavel.nature.modle.UserInfo;
import com.cydavel.nature.modle.other.Other;
import com.cydavel.nature.modules.baseview.SendPictureShowGoodsAdapter;
import com.cydavel.nature.modules.baseview.ShowActivity;
import com.cydavel.nature.modules.myself.shoplist.openshop.ImmediatelyOpenShopActivity;
import com.valremex.utils.DisplayUtils;
import com.valremex.utils.FileUtils;
import com.valremex.utils.HttpClientUtils;
import com.valremex.utils.ToastUtils;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnRadioGroupCheckedChange;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;

public class VideoActivity extends BaseActivity {
    @ViewInject(R.id.rb_shenghuo)
    private RadioButton rbShengHuoXiu;
    //生活秀
    @ViewInject(R.id.rb_chanpin)
    private RadioButton rbChanPinXiu;
    //产品秀
    @ViewInject(R.id.rb_chandi)
    private RadioButton rbChanDiXiu;
    //产地秀
    @ViewInject(R.id.view_shop_list)
    private View mShopList;
    /**
     * Holds a Chinese display name, 生活秀, 产品秀 or 产地秀, which publish compares with NsTypes.getName.
     * It stays null until a radio button is checked, and while it is null no type matches and no
     * status1 is sent.
     */
    private String mShowType;//发表秀的类型
    @ViewInject(R.id.lv_shop)
    private ListView lvShop;
    // 产品秀，产地秀，农副产品列表
    private SendPictureShowGoodsAdapter sendPictureShowGoodsAdapter;// 下单商品列表适配器
    /**
     * Replaced as a whole on each successful type request. Publish searches it by name to find the
     * server-side type code.
     */
    private ArrayList<NsTypesBean.Data.NsTypes> mNsTypes;// 秀类型集合
    /**
     * Stays false until the member info request succeeds, so choosing a product or origin show
     * before then opens the open-shop dialog.
     */
    private boolean isOpenShop = false;// 是否开店
    private GoodsList goodsList = null;// 秀商品集合
    AlertView alertView;//弹框
    private VideoView videoview;
    private ImageView img_start;
    private EditText send_show_des;
    private String imageUrl;
    private String videoUrl;
    /**
     * Local video file path, used both for playback and for cutting the cover frame.
     */
    private String path;
    private RelativeLayout relative;
    private ImageView video_img_first;
    private File pictureFile;

    /**
     * Created on the first publish and reused on every later one.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        ViewUtils.inject(this);
        // The requests are fired before the views are set up, and their results land later in
        // async callbacks.
        getUserInfo();
        getShowType();// 获取秀类型
        // The launching intent must carry extras, because getExtras() is dereferenced directly.
        imageUrl = getIntent().getExtras().getString("imageUrl");
        videoUrl = getIntent().getExtras().getString("videoUrl");
        //获取传递过来的视频文件
        path = getIntent().getExtras().getString("videoFile");
        Log.i("path", "path---" + path);
        // Must run after path is read, because it sets the video path and cuts the thumbnail from
        // it.
        findViews();

        showRightItem("发表", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(VideoActivity.this);
                    progressDialog.setMessage("发表中..");
                }
                progressDialog.show();
                AsyncHttpClient client = HttpClientUtils.getClient(VideoActivity.this);
                RequestParams params = new RequestParams();
                params.put("des", send_show_des.getText().toString());
                params.put("status2", 2);//状态2：视频
                params.put("coverUrl", "http://" + imageUrl);
                params.put("videoUrl", "http://" + videoUrl);
                // Show types are requested when the screen opens. Until they arrive,
                // publishing stops here with a failure toast.
                if (mNsTypes != null) {
                    // Every type whose name equals mShowType adds status1. For 产品秀 or 产地秀 the
                    // selected goods id is added as well, and getChangeId gives null when no goods
                    // list has been loaded.
                    for (NsTypesBean.Data.NsTypes n : mNsTypes) {
                        if (n.getName().equals(mShowType)) {
                            params.put("status1", n.getType());// 类型字段
                            if ("产品秀".equals(mShowType) || "产地秀".equals(mShowType)) {
                                params.put("goodsId", getChangeId());// 商品id(产品秀、产地秀传)
                            }
                        }
                    }
                    // The post is still sent when no type matched; it then carries no status1.
                    client.post(ServerAPI.addNatureShow, params, new TextHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, String str) {
                            // The body must hold an "other" object. Success is the string code
                            // "200", and any other code shows that object's message as a toast.
                            JSONObject jsonObject = JSON.parseObject(str);
                            String str_other = jsonObject.getString("other");
                            Other other = JSON.parseObject(str_other, Other.class);
                            if (other.getCode().equals("200")) {
                                // On success the progress dialog is dismissed. Confirming opens
                                // ShowActivity and finishes this screen.
                                progressDialog.dismiss();
                                new AlertDialog.Builder(VideoActivity.this)
                                        .setMessage("已发表")
                                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                Intent intent = new Intent(VideoActivity.this, ShowActivity.class);
                                                intent.putExtra("type", 4);// 表明要返回秀模块
                                                startActivity(intent);
                                                finish();
                                            }
                                        })
                                        .show();
                            } else {
                                progressDialog.dismiss();
                                ToastUtils.showToast(
                                        VideoActivity.this, other.getMessage());
                            }
                        }

                        @Override
                        public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                            // Covers network and HTTP errors: an alert is shown and the progress
                            // dialog is dismissed.
                            new AlertDialog.Builder(VideoActivity.this).setMessage("发表失败")
                                    .setPositiveButton("确定", null)
                                    .show();
                            progressDialog.dismiss();
                        }
                    });
                } else {
                    progressDialog.dismiss();
                    ToastUtils.showToast(VideoActivity.this, "发表失败");
                }
            }
        });
    }

    protected void findViews() {
        videoview = (VideoView) findViewById(R.id.videoView);
        img_start = (ImageView) findViewById(R.id.img_start);
        relative = (RelativeLayout) findViewById(R.id.relative);
        video_img_first = (ImageView) findViewById(R.id.video_img_first);
        send_show_des = (EditText) findViewById(R.id.send_show_des);
        //设置播放加载路径
        videoview.setVideoPath(path);
        videoview.requestFocus();
        // Tapping the overlay toggles between play and pause. img_start, the play icon, is visible
        // while paused or finished and hidden while playing.
        relative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoview.isPlaying()) {
                    videoview.pause();
                    img_start.setVisibility(View.VISIBLE);
                } else {
                    videoview.start();
                    img_start.setVisibility(View.GONE);
                }
            }
        });
        videoview.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                img_start.setVisibility(View.VISIBLE);
            }
        });

        // The frame is cropped to a 3:4 portrait box, for example 1080 x 1440 on a screen 1080
        // pixels wide.
        Bitmap videoThumbnail = getVideoThumbnail(path, DisplayUtils.getScreenWidth(this),
                DisplayUtils.getScreenWidth(this) * 4 / 3, MediaStore.Video.Thumbnails.FULL_SCREEN_KIND);
        video_img_first.setImageBitmap(videoThumbnail);
        // The file name is the current time in milliseconds plus ".jpg", so names differ between
        // screen openings.
        String fileName = new Date().getTime() + ".jpg";
        pictureFile = new File(FileUtils.getDirPath("pictures") + fileName);
        // JPEG compression runs off the UI thread; the same bitmap is also being shown in
        // video_img_first.
        new Thread(new SaveBitmapTask(videoThumbnail, pictureFile)).start();
    }

    /**
     * Holds a bitmap and a target file so that saveMyBitmap can run on a separate thread.
     */
    private class SaveBitmapTask implements Runnable {
        Bitmap bitmap;
        File file;

        public SaveBitmapTask(Bitmap bitmap, File file) {
            this.bitmap = bitmap;
            this.file = file;
        }

        @Override
        public void run() {
            saveMyBitmap(bitmap, file);
        }
    }

    public String getChangeId() {
        // Delegates to the adapter's current selection, and returns null before setListView has
        // created an adapter.
        return sendPictureShowGoodsAdapter != null ? sendPictureShowGoodsAdapter.getGoodsId() : null;
    }

    //将图片保存在本地
    public void saveMyBitmap(Bitmap mBitmap, File file) {
        // If the file cannot be opened, the method returns without writing. Quality 100 is the
        // highest JPEG quality. Flush and close each log their own error, so close is attempted
        // even when flush fails.
        final FileOutputStream fOut;
        try {
            fOut = new FileOutputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return;
        }
        mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
        try {
            fOut.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            fOut.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    //截取视频
    private Bitmap getVideoThumbnail(String videoPath, int width, int height, int kind) {
        Bitmap bitmap = null;
        // Reads one frame of the video at full-screen thumbnail size.
        bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, kind);
        // Centre-crops and scales the frame to width x height. OPTIONS_RECYCLE_INPUT lets the
        // intermediate frame bitmap be recycled.
        bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        return bitmap;
    }

    /* 切换秀类型 */
    @SuppressWarnings("unused")
    @OnRadioGroupCheckedChange(R.id.rg_show_type)
    private void onChangeType(RadioGroup group, int checkedId) {
        // Bound to the radio group by xUtils. Life show hides the goods list, while product and
        // origin shows reveal it and check the shop state. The type name is recorded after that
        // check even when the open-shop dialog appears.
        switch (checkedId) {
            case R.id.rb_shenghuo:// 生活秀
                mShopList.setVisibility(View.GONE);
                onShengHuoXiu();
                setShowType("生活秀");
                break;
            case R.id.rb_chanpin:// 产品秀
                mShopList.setVisibility(View.VISIBLE);
                onChanPinXiu();
                setShowType("产品秀");
                break;
            case R.id.rb_chandi:// 产地秀
                mShopList.setVisibility(View.VISIBLE);
                onChanDiXiu();
                setShowType("产地秀");
                break;
        }
    }

    public void setShowType(String type) {
        // Re-requests the types if none have arrived yet, so a failed first request can be
        // recovered by switching type. The name itself is stored immediately either way.
        if (mNsTypes == null) {
            getShowType();// 获取秀类型
        }
        mShowType = type;
    }

    // 获取秀类型
    public void getShowType() {
        // Sent with no parameters. Success replaces mNsTypes with data.nsTypes, and failure only
        // prints the body, leaving mNsTypes as it was.
        AsyncHttpClient client = HttpClientUtils.getClient(this);
        client.post(ServerAPI.natureTypes,
                new TextHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        Gson gson = new Gson();
                        NsTypesBean nt = gson.fromJson(responseString, NsTypesBean.class);
                        mNsTypes = nt.getData().getNsTypes();
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString,
                                          Throwable throwable) {
                        System.out.println(responseString);
                    }
                });

    }

    /* 生活秀 */
    public void onShengHuoXiu() {//无操作
    }

    /*
     * 产品修
     */
    public void onChanPinXiu() {
        // Goods load only when the member has a shop; otherwise checkIsOpenShop has already shown
        // the dialog.
        if (checkIsOpenShop("产品秀"))
            getShopData();// 获取列表 产品
    }


    /*
    * 产地秀
    */
    public void onChanDiXiu() {
        if (checkIsOpenShop("产地秀"))
            getShopData();//获取列表，产地
    }

    // 设置listView
    public void setListView(GoodsList list) {
        // Each call builds a new adapter that replaces any earlier one. A tapped row's position
        // becomes the selected goods index, which getChangeId turns into an id.
        sendPictureShowGoodsAdapter = new SendPictureShowGoodsAdapter(this);
        lvShop.setAdapter(sendPictureShowGoodsAdapter);
        sendPictureShowGoodsAdapter.setData(list);
        lvShop.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                sendPictureShowGoodsAdapter.setGoodsIndex(position);
            }
        });

    }

    // 获取下单商品数据
    public void getShopData() {
        if (goodsList == null) {
            AsyncHttpClient client = HttpClientUtils.getClient(this);
            client.post(ServerAPI.memberSellerGoodsList,
                    new TextHttpResponseHandler() {

                        @Override
                        public void onSuccess(int statusCode, Header[] headers,
                                              String responseString) {
                            Gson gson = new Gson();
                            // The list is cached before the adapter is built, so later switches
                            // between product and origin reuse it and make no new request.
                            goodsList = gson.fromJson(responseString, GoodsList.class);
                            setListView(goodsList);
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers,
                                              String responseString, Throwable throwable) {
                            System.out.println(responseString);
                        }
                    });

        }
    }


    // 获取用户信息
    public void getUserInfo() {
        AsyncHttpClient client = HttpClientUtils.getClient(this);
        client.post(ServerAPI.memberInfo, new TextHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  String responseString) {
                // Parse errors, such as a missing data object, are caught and logged, and
                // isOpenShop keeps its previous value.
                try {
                    Gson gson = new Gson();
                    UserInfo info = gson.fromJson(responseString, UserInfo.class);
                    isOpenShop = info.getData().isHasOpenShop();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Failure is ignored, so the shop flag keeps its previous value.
            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  String responseString, Throwable throwable) {

            }
        });
    }

    // 检查店铺是否开通
    private boolean checkIsOpenShop(String str) {
        // Returns true when a shop is open. Otherwise it shows the upgrade dialog as a side effect
        // and returns false.
        boolean open = true;
        if (!isOpenShop) {
            showOpenShopDialog(str);
            open = false;
        }
        return open;
    }

    //开店弹框
    public void showOpenShopDialog(final String str) {
        // Every "XXX" in the string resource is replaced by the type name, so passing 产品秀 puts 产品秀
        // into the message.
        String msg = getResources().getString(R.string.open_shop_dialog).replaceAll("XXX", str);
        // Position 0, 稍后再说, checks the life-show button. That fires the group listener again,
        // which hides the goods list and sets the type to 生活秀. Any other position opens
        // ImmediatelyOpenShopActivity.
        alertView = new AlertView(null, null, null, new String[]{"稍后再说", "立刻升级"}, null, VideoActivity.this, AlertView.Style.Alert, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                AlertView alertView = (AlertView) o;
                switch (position) {
                    case 0:
                        rbChanDiXiu.setChecked(false);
                        rbChanPinXiu.setChecked(false);
                        rbShengHuoXiu.setChecked(true);
                        alertView.dismiss();
                        break;
                    default:
                        Intent intent = new Intent(VideoActivity.this, ImmediatelyOpenShopActivity.class);
                        VideoActivity.this.startActivity(intent);
                        break;
                }
                // The dialog is dismissed after either choice.
                alertView.dismiss();
            }
        }, false);
        //创建弹框视图
        View view_alertView = this.getLayoutInflater().inflate(R.layout.weight_open_shop, null);
        //设置弹框text并赋值
        TextView textView = (TextView) view_alertView.findViewById(R.id.tv_msg);
        textView.setText(msg);
        // The title and message arguments are null, so this inflated view is the only place the
        // message appears.
        alertView.addExtView(view_alertView);
        alertView.show();

    }
}

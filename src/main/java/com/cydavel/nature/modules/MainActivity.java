/*
 * Main tabbed screen: once the required runtime permissions are granted, startView binds the tab
 * bar, shows a splash image for three seconds, loads the cart item count and opens the Myself tab.
 * Home, classification, myself and service are fragments in content_container, switched by hiding
 * every visible one and then showing or adding the chosen one. The shop cart tab opens
 * ShopCarActivity, or LoginActivity when no token is stored. The token is read from shared
 * preferences, preferring WX_INFO over Normal_Info, and is re-read on each new intent. After the
 * splash, a one-time version check can offer an APK download that reports progress in a
 * notification.
 */
package com.cydavel.nature.modules;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.cydavel.nature.R;
import com.cydavel.nature.constants.ServerAPI;
import com.cydavel.nature.event.FinishEvent2;
import com.cydavel.nature.modules.category.ClassificationFragment;
import com.cydavel.nature.modules.home.HomePageFragment;
import com.cydavel.nature.modules.login.LoginActivity;
import com.cydavel.nature.modules.myself.MyselfFragment;
import com.cydavel.nature.modules.service.ServiceFragment;
import com.cydavel.nature.modules.shopcar.ShopCarActivity;
import com.valremex.utils.ApkInstallUtils;
import com.valremex.utils.FileUtils;
import com.valremex.utils.HttpClientUtils;
import com.valremex.utils.PermissionChecker;
import com.valremex.utils.PermissionsActivity;
import com.valremex.utils.ToastUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends FragmentActivity implements View.OnClickListener {

    private FrameLayout content_container;
    private HomePageFragment homePageFragment;
    private ClassificationFragment classificationFragment;
    private MyselfFragment myselfFragment;
    private ServiceFragment serviceFragment;

    private NotificationCompat.Builder mBuilder;
    private NotificationManager mNotificationManager;
    /**
     * Every notify and cancel call uses this one id, so progress updates replace the same download
     * notification and a cancel removes it.
     */
    private static final int NOTIFICATION_ID = 108;
    private Notification notification;


    private LinearLayout Lin_homepage, Lin_classification, Lin_myself, Lin_shopcart, Lin_service;

    /**
     * Records the last tab shown: 1 home, 2 classification, 3 myself, 5 service; the shop cart
     * never sets it.
     */
    private int index;

    private SharedPreferences sharedPreferences;
    /**
     * token is the WX_INFO token when that is non-empty, otherwise the Normal_Info token; an empty
     * token sends cart taps to the login screen.
     */
    private String wx_token, nor_token, token;

    private String LoginInfo;
    private String Login_Tag;
    private String NORMAL_LogInfo;

    private TextView shop_number;

    public static final int TO_CRRENT_TAG = -1;

    public static final int TO_FRAG_HOME_TAG = 0;
    public static final int TO_FRAG_CAT_TAG = 1;
    public static final int TO_FRAG_MEMBER_TAG = 2;
    public static final int TO_FRAG_SHOPCART_TAG = 3;
    public static final int TO_FRAG_SERVICE_TAG = 4;

    /**
     * Static request read by the next onResume: the home, member and shop cart values switch to
     * that tab once and are then reset to TO_CRRENT_TAG; any other value leaves the current tab as
     * it is.
     */
    public static int MAIN_FRAM_TAG = -1;

    private RemoteViews contentView;

//退出程序
    // 第一次按下back键的时间
    private long exitTime = 2000;

    //动态权限申请
    private PermissionChecker permissionsUtils;
    /**
     * Created only by startPermissionsActivity; it receives the forwarded permission results and
     * calls startView through PermissionGrantedCallback once all are granted.
     */
    private PermissionsActivity permission;

    /**
     * Checked as a group: if any one is denied, the request flow runs and the tab UI waits for it.
     */
    static final String[] PERMISSIONS = new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.CALL_PHONE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    };

    @SuppressLint("Recycle")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        shop_number = (TextView) findViewById(R.id.shop_number);
        permissionsUtils = new PermissionChecker(this);
        // startView runs either now or later from PermissionGrantedCallback, so until permissions
        // are granted shop_number is the only bound view.
        boolean isAnyDenied = permissionsUtils.anyPermissionDenied(PERMISSIONS);
        // 有权限未授予时弹出对话框请求授权, 否则直接初始化界面
        if (isAnyDenied) {
            startPermissionsActivity();
        } else {
            startView();
        }
        // Registered whatever the permission outcome; onDestroy unregisters it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending splash message so handleMessage cannot run against a destroyed
        // activity.
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventFinish(FinishEvent2 event) {
        // Any FinishEvent2 posted on the default bus closes this activity.
        finish();
    }

    /**
     * super is not called, so FragmentActivity saves no fragment state; a recreated activity
     * starts with no restored fragments, and startView adds fresh ones.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // 不保存实例状态
    }

    private void startPermissionsActivity() {
        permission = new PermissionsActivity(this, this, new PermissionGrantedCallback(), PERMISSIONS);
        permission.checkAndRequest();
    }

    class PermissionGrantedCallback implements PermissionsActivity.IAllPermissionsGrantedCallBack {
        @Override
        public void GrantedCallBack() {
            startView();
        }
    }

    /*权限申请结果交给PermissionsActivity处理*/
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        permission.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Binds every tab view, then starts a thread that only queues the splash-hide message with a
     * three-second delay, and requests the cart count. mFM and the tab views must be set before
     * changeMyself runs at the end, because it uses both.
     */
    private void startView() {
        content_container = (FrameLayout) findViewById(R.id.content_container);

        iv_tab_homepage = (ImageView) findViewById(R.id.iv_tab_homepage);
        iv_tab_classification = (ImageView) findViewById(R.id.iv_tab_classification);
        iv_tab_myself = (ImageView) findViewById(R.id.iv_tab_myself);
        iv_tab_shopcart = (ImageView) findViewById(R.id.iv_tab_shopcart);
        iv_tab_service = (ImageView) findViewById(R.id.iv_tab_service);
        spImage = (ImageView)findViewById(R.id.spImage);

        mTab_item_container = (LinearLayout) findViewById(R.id.tab_item_container);
        tv_tab_home = (TextView) findViewById(R.id.tv_tab_home);
        tv_tab_classification = (TextView) findViewById(R.id.tv_tab_classification);
        tv_tab_myself = (TextView) findViewById(R.id.tv_tab_myself);
        tv_tab_shopcart = (TextView) findViewById(R.id.tv_tab_shopcart);
        tv_tab_service = (TextView) findViewById(R.id.tv_tab_service);

        Lin_homepage = (LinearLayout) findViewById(R.id.Lin_homepage);
        Lin_classification = (LinearLayout) findViewById(R.id.Lin_classification);
        Lin_myself = (LinearLayout) findViewById(R.id.Lin_myself);
        Lin_shopcart = (LinearLayout) findViewById(R.id.Lin_shopcart);
        Lin_service = (LinearLayout) findViewById(R.id.Lin_service);

        Lin_homepage.setOnClickListener(this);
        Lin_classification.setOnClickListener(this);
        Lin_myself.setOnClickListener(this);
        Lin_shopcart.setOnClickListener(this);
        Lin_service.setOnClickListener(this);

        //闪屏图(三秒)
        new Thread(new SplashDelayTask()).start();

        setShopCount();

        // Adding the classification fragment hidden up front means the first changeClassification
        // takes the show branch instead of adding it.
        classificationFragment = new ClassificationFragment();
        mFM = getSupportFragmentManager();
        FragmentTransaction beginTransaction = mFM.beginTransaction();
        beginTransaction.add(R.id.content_container, classificationFragment);
        beginTransaction.hide(classificationFragment);
        beginTransaction.commit();

        sharedPreferences = MainActivity.this.getSharedPreferences("WX_INFO", Context.MODE_PRIVATE);
        wx_token = sharedPreferences.getString("token", "");
        sharedPreferences = MainActivity.this.getSharedPreferences("Normal_Info", Context.MODE_PRIVATE);
        nor_token = sharedPreferences.getString("NORMAL_Token", "");

        // The WX_INFO token wins whenever it is non-empty; onNewIntent repeats the same rule.
        if (!TextUtils.isEmpty(wx_token)) {
            token = wx_token;
        } else {
            token = nor_token;
        }

        Intent intent = getIntent();
        LoginInfo = intent.getStringExtra("LOGININFO");
        Login_Tag = intent.getStringExtra("Login_Tag");
        NORMAL_LogInfo = intent.getStringExtra("NORMAL_LogInfo");
        intent.getStringExtra("arrow");

        changeMyself();

        // When the version check already ran in this process, the splash is hidden at once; the
        // delayed message still arrives later and hides it again without a second check.
        if (APP.isCheckVersion) {
            spImage.setVisibility(View.GONE);
        }

    }



    /**
     * Returns the token resolved in startView or in the latest onNewIntent; it is null until
     * startView has run.
     */
    public String getToken(){
        return token;
    }

    /*
     * 添加购物车内商品数量
     *
     */
    private void setShopCount() {
        // Expects other.code to be 200 and data to hold the count as a string: data "3" puts 3 on
        // the badge, and "0" clears it. Other codes, JSON errors and request failures leave the
        // badge unchanged.
        AsyncHttpClient client = HttpClientUtils.getClient(this);
        client.post(ServerAPI.cartGoodsNumber, new TextHttpResponseHandler() {

            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    JSONObject data = jsonObject.getJSONObject("other");
                    int code = data.getInt("code");
                    if (code == 200) {
                        int number = Integer.valueOf(jsonObject.getString("data"));
                        if (number > 0) {
                            shop_number.setText(jsonObject.getString("data"));
                        } else {
                            shop_number.setText("");
                        }
                    }
                } catch (JSONException j) {
                    j.printStackTrace();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
            }
        });
    }


    @Override
    protected void onResume() {
        // The badge is refreshed on every resume, so it is current each time this screen returns
        // to the front.
        setShopCount();
        if (MAIN_FRAM_TAG == TO_FRAG_HOME_TAG) {
            changeHomePage();
            // Reset so the requested switch happens only once and not on every later resume.
            MAIN_FRAM_TAG = TO_CRRENT_TAG;
        } else if (TO_FRAG_MEMBER_TAG == MAIN_FRAM_TAG) {
            changeMyself();
            MAIN_FRAM_TAG = TO_CRRENT_TAG;
        } else if (TO_FRAG_SHOPCART_TAG == MAIN_FRAM_TAG) {
            changeShopCart();
            MAIN_FRAM_TAG = TO_CRRENT_TAG;
        }
        super.onResume();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Re-resolves the token from preferences by the same rule as startView, then passes it to
        // the presenter of every attached MyselfFragment so it can re-check the login.
        sharedPreferences = MainActivity.this.getSharedPreferences("WX_INFO", Context.MODE_PRIVATE);
        wx_token = sharedPreferences.getString("token", "");
        sharedPreferences = MainActivity.this.getSharedPreferences("Normal_Info", Context.MODE_PRIVATE);
        nor_token = sharedPreferences.getString("NORMAL_Token", "");

        if (!TextUtils.isEmpty(wx_token)) {
            token = wx_token;
        } else {
            token = nor_token;
        }
        // Walks every fragment held by the manager; only MyselfFragment instances receive the new
        // token.
        List<Fragment> views = mFM.getFragments();
        for (Fragment view : views) {
            if (view instanceof MyselfFragment) {
                ((MyselfFragment) view).getPresenter().checkLogin(token);
            }
        }
        super.onNewIntent(intent);
    }

    ImageView iv_tab_homepage, iv_tab_classification, iv_tab_myself, iv_tab_shopcart,
            iv_tab_service,spImage;
    LinearLayout mTab_item_container;
    TextView tv_tab_home, tv_tab_classification, tv_tab_myself, tv_tab_shopcart, tv_tab_service;

    private FragmentManager mFM = null;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.Lin_homepage:
                changeHomePage();
                break;

            case R.id.Lin_classification:
                changeClassification();
                break;

            case R.id.Lin_myself:
                changeMyself();
                break;

            case R.id.Lin_shopcart:
                // Without a token the cart tab opens the login screen; changeShopCart repeats the
                // same check.
                if (TextUtils.isEmpty(token)) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    changeShopCart();
                }

                break;
            case R.id.Lin_service:
                changeService();
                break;
        }

    }

    /**
     * Hides only fragments that exist and are visible, adding each hide to the caller's
     * transaction so it commits together with the following show or add.
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (homePageFragment != null && !homePageFragment.isHidden()) {
            transaction.hide(homePageFragment);
        }
        if (classificationFragment != null && !classificationFragment.isHidden()) {
            transaction.hide(classificationFragment);
        }
        if (myselfFragment != null && !myselfFragment.isHidden()) {
            transaction.hide(myselfFragment);
        }
        if (serviceFragment != null && !serviceFragment.isHidden()) {
            transaction.hide(serviceFragment);
        }
    }

    /**
     * Highlights the home tab and dims the others, then shows the home fragment, creating and
     * adding it on first use.
     */
    public void changeHomePage() {

        iv_tab_homepage.setBackgroundResource(R.drawable.homecolor);
        iv_tab_classification.setBackgroundResource(R.drawable.classification1);
        iv_tab_myself.setBackgroundResource(R.drawable.person);
        iv_tab_shopcart.setBackgroundResource(R.drawable.shoppingcart);
        iv_tab_service.setBackgroundResource(R.drawable.customerservice);

        tv_tab_home.setTextColor(getResources().getColor(R.color.tab_selected));
        tv_tab_classification.setTextColor(getResources().getColor(R.color.tab_normal));
        tv_tab_myself.setTextColor(getResources().getColor(R.color.tab_normal));
        tv_tab_shopcart.setTextColor(getResources().getColor(R.color.tab_normal));
        tv_tab_service.setTextColor(getResources().getColor(R.color.tab_normal));


        FragmentTransaction beginTransaction = mFM.beginTransaction();
        hideFragments(beginTransaction);
        if (homePageFragment == null) {
            homePageFragment = new HomePageFragment();
            beginTransaction.add(R.id.content_container, homePageFragment);
        } else {
            beginTransaction.show(homePageFragment);
        }
        index = 1;
        // commitAllowingStateLoss lets the switch commit even after state has been saved, where a
        // plain commit would throw.
        beginTransaction.commitAllowingStateLoss();
    }

    /**
     * Same pattern as changeHomePage; classificationFragment is normally already added by
     * startView, so this usually only shows it.
     */
    public void changeClassification() {
        FragmentTransaction beginTransaction = mFM.beginTransaction();
        hideFragments(beginTransaction);
        if (classificationFragment == null) {
            classificationFragment = new ClassificationFragment();
            beginTransaction.add(R.id.content_container, classificationFragment);
        } else {
            beginTransaction.show(classificationFragment);
        }
        iv_tab_homepage.setBackgroundResource(R.drawable.home);
        iv_tab_classification.setBackgroundResource(R.drawable.classificationcolor1);
        iv_tab_myself.setBackgroundResource(R.drawable.person);
        iv_tab_shopcart.setBackgroundResource(R.drawable.shoppingcart);
        iv_tab_service.setBackgroundResource(R.drawable.customerservice);

        tv_tab_home.setTextColor(getResources().getColor(R.color.tab_normal));
        tv_tab_classification.setTextColor(getResources().getColor(R.color.tab_selected));
        tv_tab_myself.setTextColor(getResources().getColor(R.color.tab_normal));
        tv_tab_shopcart.setTextColor(getResources().getColor(R.color.tab_normal));
        tv_tab_service.setTextColor(getResources().getColor(R.color.tab_normal));
        index = 2;
        beginTransaction.commitAllowingStateLoss();


    }

    /**
     * Also the tab startView opens first; the fragment is created and added on the first call.
     */
    public void changeMyself() {
        FragmentTransaction beginTransaction = mFM.beginTransaction();
        hideFragments(beginTransaction);
        if (myselfFragment == null) {
            myselfFragment = new MyselfFragment();
            beginTransaction.add(R.id.content_container, myselfFragment);
        } else {
            beginTransaction.show(myselfFragment);
        }
        iv_tab_homepage.setBackgroundResource(R.drawable.home);
        iv_tab_classification.setBackgroundResource(R.drawable.classification1);
        iv_tab_myself.setBackgroundResource(R.drawable.personcolor);
        iv_tab_shopcart.setBackgroundResource(R.drawable.shoppingcart);
        iv_tab_service.setBackgroundResource(R.drawable.customerservice);

        tv_tab_home.setTextColor(getResources().getColor(R.color.tab_normal));
        tv_tab_classification.setTextColor(getResources().getColor(R.color.tab_normal));
        tv_tab_myself.setTextColor(getResources().getColor(R.color.tab_selected));
        tv_tab_shopcart.setTextColor(getResources().getColor(R.color.tab_normal));
        tv_tab_service.setTextColor(getResources().getColor(R.color.tab_normal));
        index = 3;
        beginTransaction.commitAllowingStateLoss();
    }

    /**
     * The cart is a separate activity, not a fragment, so the tab highlighting and index stay
     * unchanged.
     */
    public void changeShopCart() {
        if (!TextUtils.isEmpty(token)) {
            startActivity(new Intent(this, ShopCarActivity.class));
        } else {
            startActivity(new Intent(this, LoginActivity.class));
        }
    }

    /**
     * Service tab: lazily added like the others, with index set to 5.
     */
    public void changeService() {

        FragmentTransaction beginTransaction = mFM.beginTransaction();
        hideFragments(beginTransaction);
        if (serviceFragment == null) {
            serviceFragment = new ServiceFragment();
            beginTransaction.add(R.id.content_container, serviceFragment);
        } else {
            beginTransaction.show(serviceFragment);
        }
        iv_tab_homepage.setBackgroundResource(R.drawable.home);
        iv_tab_classification.setBackgroundResource(R.drawable.classification1);
        iv_tab_myself.setBackgroundResource(R.drawable.person);
        iv_tab_shopcart.setBackgroundResource(R.drawable.shoppingcart);
        iv_tab_service.setBackgroundResource(R.drawable.customerservicecolor);

        tv_tab_home.setTextColor(getResources().getColor(R.color.tab_normal));
        tv_tab_classification.setTextColor(getResources().getColor(R.color.tab_normal));
        tv_tab_myself.setTextColor(getResources().getColor(R.color.tab_normal));
        tv_tab_shopcart.setTextColor(getResources().getColor(R.color.tab_normal));
        tv_tab_service.setTextColor(getResources().getColor(R.color.tab_selected));
        index = 5;
        beginTransaction.commitAllowingStateLoss();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 点击的是返回
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // exitTime starts at 2000, so the first back press always shows the toast. A second
            // press within 2000 ms kills the process: presses at t and t+1500 ms exit, while a
            // press at t+2500 ms shows the toast again.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                ToastUtils.showToast(this, "再按一次返回退出");
                exitTime = System.currentTimeMillis();
            } else {
                // 结束程序
                APP.appExit();
            }
            // Back is always consumed here, so the default back handling never finishes this
            // activity.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 获取版本号
     */

    private void getVersionInfo() {
        // Posts type=2 to the latest-version endpoint and compares data.versionCode with the
        // installed versionCode; only a higher server value shows the update dialog.
        AsyncHttpClient mAsyncHttpClient = HttpClientUtils.getClient(this);
        RequestParams params = new RequestParams();
        params.put("type", 2);
        mAsyncHttpClient.post(ServerAPI.latestVersion, params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  String responseString) {
                try {
                    JSONObject jObject = new JSONObject(responseString);
                    JSONObject object = jObject.getJSONObject("data");
                    int VersionCode = object.getInt("versionCode");
                    PackageManager manager = getApplicationContext().getPackageManager();
                    PackageInfo info = manager.getPackageInfo(getPackageName(), 0);// 当前版本信息
                    if (info.versionCode < VersionCode) {//有新版本，提示是否下载更新
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(MainActivity.this)
                                .setTitle("发现新版本是否下载更新？")
                                .setCancelable(false)
                                .setNegativeButton("取消", null);
                        // Backslashes are removed from the URL, turning an escaped \/ into /. The
                        // file is named app_name + versionName + ".apk", so an app_name of Shop
                        // and versionName 1.2 give Shop1.2.apk.
                        alertDialog.setPositiveButton("确定", new ApkDownloadListener(object.getString("url").replace("\\", ""), getResources().getString(R.string.app_name) + object.getString("versionName") + ".apk"));
                        alertDialog.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception here, including a missing field or a failed package lookup,
                    // ends in this toast and no dialog is shown.
                    ToastUtils.showToast(MainActivity.this, "获取版本号失败");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  String responseString, Throwable throwable) {
            }
        });
    }

    /**
     * Listener for the dialog's confirm button: it downloads the APK into the apkFile directory
     * under the given name and installs it when done.
     */
    public class ApkDownloadListener implements DialogInterface.OnClickListener {
        String downloadUrl;
        String fileName;

        public ApkDownloadListener(String url, String fileName) {
            super();
            this.downloadUrl = url;
            this.fileName = fileName;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            final String downloadFilePath = FileUtils.getDirPath(
                    "apkFile").toString()
                    + File.separator + fileName;
            HttpUtils utils = new HttpUtils();
            // The two true flags ask xUtils to resume a partial download and to rename the target
            // from the server response; progress arrives through onLoading.
            utils.download(downloadUrl, downloadFilePath, true, true, new RequestCallBack<File>() {
                @Override
                public void onFailure(HttpException e, String s) {
                    // A failure still installs the file if one already exists at the path, for
                    // example from an earlier download, and reports that the package exists.
                    mNotificationManager.cancel(NOTIFICATION_ID);
                    if (new File(downloadFilePath).exists()) {
                        if (ApkInstallUtils.installApk(MainActivity.this,
                                downloadFilePath)) {

                        }
                        ToastUtils.showToast(MainActivity.this, "安装包已存在");
                    } else {
                        ToastUtils.showToast(MainActivity.this, "安装包下载失败");
                    }
                }

                @Override
                public void onSuccess(ResponseInfo<File> responseInfo) {
                    ToastUtils.showToast(MainActivity.this, "安装包下载成功");
                    mNotificationManager.cancel(NOTIFICATION_ID);
                    if (ApkInstallUtils.installApk(MainActivity.this, downloadFilePath)) {

                    }
                }

                @Override
                public void onLoading(long total, long current,
                                      boolean isUploading) {
                    // Percent of bytes received: 512000 of 2048000 gives 25, which the
                    // notification bar shows out of 100.
                    int j = (int) total;
                    int i = (int) current;
                    int progress = (int) (i * 100.0 / j);
                    updateProgress(progress);
                }

                // Writes the percent into the RemoteViews and re-posts the notification. It
                // depends on contentView, notification and mNotificationManager, which
                // showDownloadNotification sets in onStart.
                private void updateProgress(int progress) {
                    contentView.setTextViewText(R.id.tv_updata, String.valueOf(progress) + "%");
                    contentView.setProgressBar(R.id.notification_Progress, 100, progress, false);
                    mNotificationManager.notify(NOTIFICATION_ID, notification);
                }

                @Override
                public void onStart() {
                    showDownloadNotification();
                    ToastUtils.showToast(MainActivity.this, "下载中...");
                }

                // FLAG_ONGOING_EVENT is assigned rather than OR-ed, replacing the builder's flags
                // so the user cannot swipe the notification away. The numberprogressbar layout
                // replaces the default content view.
                private void showDownloadNotification() {
                    mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    mBuilder = new NotificationCompat.Builder(getApplicationContext());
                    contentView = new RemoteViews(getPackageName(), R.layout.numberprogressbar);

                    mBuilder.setContentTitle("安装包下载中")
                            .setTicker("安装包下载中")
                            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                            .setSmallIcon(R.drawable.ic_28);
                    notification = mBuilder.build();
                    notification.flags = Notification.FLAG_ONGOING_EVENT;
                    notification.contentView = contentView;
                    notification.icon = R.drawable.ic_28;
                    mNotificationManager.notify(NOTIFICATION_ID, notification);
                }
            });
        }
    }

    // 延时三秒后隐藏闪屏图
    private class SplashDelayTask implements Runnable {

        /**
         * Runs on a background thread and only queues the message; the handler is created with the
         * activity on the main thread, so handleMessage touches views there.
         */
        @Override
        public void run() {
            handler.sendMessageDelayed(new Message(), 3000);
        }
    }

    /**
     * Hides the splash image and, once per process, starts the version check, setting
     * APP.isCheckVersion so later messages skip it.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg){
            spImage.setVisibility(View.GONE);
            if (!APP.isCheckVersion) {
                MainActivity.this.getVersionInfo();
                APP.isCheckVersion = true;
            }
        }
    };
}

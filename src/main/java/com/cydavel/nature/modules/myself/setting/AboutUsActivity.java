/*
 * Shows the about-us screen, where six entries each open AboutUsContentWeb with a page key and one
 * entry checks for a newer app version. The version check posts to ServerAPI.latestVersion and
 * compares the server's versionCode with the installed one. If the server's is higher, a dialog
 * hands the download url and file name to ApkDownloadListener. That listener downloads the apk
 * with xUtils HttpUtils and shows an ongoing notification with a progress bar. It calls
 * hasSameSignature before installing. The notification fields are shared: showNotification in
 * onStart creates them, and updateProgress and both completion callbacks rely on them already
 * being set.
 */
package com.cydavel.nature.modules.myself.setting;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.widget.RemoteViews;

import com.cydavel.nature.R;
import com.cydavel.nature.constants.ServerAPI;
import com.valremex.utils.ApkInstallUtils;
import com.valremex.utils.ToastUtils;
import com.valremex.utils.HttpClientUtils;
import com.valremex.utils.FileUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.util.Arrays;

import org.json.JSONObject;

/**
 * 关于我们页面
 */
public class AboutUsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ViewUtils.inject so the @OnClick view ids can be found and
        // bound to the annotated methods.
        setContentView(R.layout.aboutus);
// 标识符关联
        ViewUtils.inject(this);

    }

    // 返回按钮的点击触发事件
    @OnClick(R.id.iv_back)
    private void onClickBack(View view) {
        finish();
    }

    // 进入关于我内容显示页面的点击触发事件
    @OnClick({R.id.view_pingtaiyonghuxieyi, R.id.view_guanliguize, R.id.view_guiwumianze, R.id.view_fabuxinximianze, R.id.view_kaidianxieyi, R.id.view_shipinyonghuxieyi})
    private void onClickEnterWebView(View view) {
        Intent intent = new Intent(AboutUsActivity.this, AboutUsContentWeb.class);
        // str starts as null, but every id listed in the @OnClick annotation has a case below, so
        // each click sets one of six keys.
        String str = null;
        switch (view.getId()) {


// 平台用户协议
            case R.id.view_pingtaiyonghuxieyi:
                str = "userAgreement";

                break;
//                社区管理规则
            case R.id.view_guanliguize:
                str = "managementRules";
                break;
//            消费者购物免责条款
            case R.id.view_guiwumianze:
                str = "clause";
                break;
//                发布信息免责条款
            case R.id.view_fabuxinximianze:
                str = "sendMessageClause";
                break;
//            用户开店协议
            case R.id.view_kaidianxieyi:
                str = "protocals";
                break;
//            自媒体视频用户协议
            case R.id.view_shipinyonghuxieyi:
                str = "vedioProtocals";
                break;
        }
        // AboutUsContentWeb reads this "type" key back to choose both the page url and the title.
        intent.putExtra("type", str);
        startActivity(intent);

    }

    // 检查最新版本的点击触发事件


    @OnClick(R.id.view_check_version_code)
    private void onClickChackUpdate(View view) {

        AsyncHttpClient client = HttpClientUtils.getClient(AboutUsActivity.this);
        client.post(ServerAPI.latestVersion, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    // The response must hold a "data" object with versionCode, url and
                    // versionName; a missing field or bad JSON falls into the catch and shows the
                    // failure toast.
                    JSONObject data = new JSONObject(responseString).getJSONObject("data");

                    int VersionCode = data.getInt("versionCode");
                    // The installed versionCode is read from PackageManager with flags 0, since
                    // only the version number is needed.
                    int versionCode = AboutUsActivity.this.getApplicationContext().getPackageManager().getPackageInfo(AboutUsActivity.this.getPackageName(), 0).versionCode;

                    // An update is offered only when the server's code is strictly higher, e.g.
                    // installed 12 and server 13 shows the dialog, while server 12 shows the
                    // up-to-date toast.
                    if (versionCode < VersionCode) {

                        new AlertDialog.Builder(AboutUsActivity.this)
                                .setTitle("发现新版本是否下载更新？")
                                .setCancelable(false)
                                .setNegativeButton("取消", null)
                                .setPositiveButton("确定", new ApkDownloadListener(data.getString("url").replace("\\", ""), AboutUsActivity.this.getResources().getString(R.string.app_name) + data.getString("versionName") + ".apk"))
                                .show();

                    } else {
                        ToastUtils.showToast(AboutUsActivity.this, "已经是最新版本");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showToast(AboutUsActivity.this, "获取版本号失败");
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                ToastUtils.showToast(AboutUsActivity.this, "获取版本号失败");
            }
        });
    }

    /**
     * Using one fixed id lets updateProgress replace the same notification and lets cancel remove
     * it.
     */
    private static final int NOTIFICATION_ID = 108;

    /**
     * Returns true only when the apk parses with at least one signature, its package name equals
     * this app's, and its signature array equals the installed one element by element in order; an
     * unknown package gives false.
     */
    private boolean hasSameSignature(String apkPath) {
        try {
            PackageManager pm = getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            return getPackageName().equals(archive.packageName)
                    && Arrays.equals(installed.signatures, archive.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * These are set by showNotification when the download starts, and are read by updateProgress
     * and the cancel calls in the download callbacks.
     */
    private NotificationManager mNotificationManager;
    private NotificationCompat.Builder mBuilder;
    private RemoteViews contentView;
    private Notification notification;

    /**
     * Dialog listener that carries the resolved download url and target file name from the version
     * check into the download.
     */
    public class ApkDownloadListener implements DialogInterface.OnClickListener {

        String url;
        String fileName;

        public ApkDownloadListener(String url, String fileName) {
            this.url = url;
            this.fileName = fileName;

        }

        @Override
        public void onClick(DialogInterface dialog, int which) {

            // The apk is saved under the "apkFile" directory that FileUtils returns, with the name
            // built in the version check.
            final String filePath = FileUtils.getDirPath("apkFile").toString() + File.separator + fileName;

            HttpUtils utils = new HttpUtils();
            utils.download(url, filePath, true, true, new RequestCallBack<File>() {

                @Override
                public void onStart() {
                    showNotification();
                    ToastUtils.showToast(AboutUsActivity.this, "下载中...");
                }

                @Override
                public void onLoading(long total, long current, boolean isUploading) {
                    // The progress is the percentage, cut down to an int; e.g. 2,500,000 of
                    // 10,000,000 bytes gives 250,000,000.0 / 10,000,000 = 25.
                    int progress = (int) ((int) current * 100.0 / (int) total);
                    updateProgress(progress);

                }

                @Override
                public void onFailure(HttpException error, String message) {
                    // The progress notification is removed first. A complete file with a matching
                    // signature, e.g. one left from an earlier download, is still installed. Any
                    // other leftover file is deleted so it is not reused.
                    mNotificationManager.cancel(NOTIFICATION_ID);
                    File apkFile = new File(filePath);
                    if (apkFile.exists() && hasSameSignature(filePath)) {
                        if (ApkInstallUtils.installApk(AboutUsActivity.this, filePath)) {

                        }
                        ToastUtils.showToast(AboutUsActivity.this, "安装包已存在");
                    } else {
                        if (apkFile.exists()) {
                            apkFile.delete();
                        }
                        ToastUtils.showToast(AboutUsActivity.this, "安装包下载失败");
                    }
                }

                @Override
                public void onSuccess(ResponseInfo<File> responseInfo) {
                    //下载成功后直接提示安装
                    mNotificationManager.cancel(NOTIFICATION_ID);
                    // A file whose package or signature differs from the installed app is deleted
                    // and reported as a failed download instead of being installed.
                    if (!hasSameSignature(filePath)) {
                        new File(filePath).delete();
                        ToastUtils.showToast(AboutUsActivity.this, "安装包下载失败");
                        return;
                    }
                    ToastUtils.showToast(AboutUsActivity.this, "安装包下载成功");
                    if (ApkInstallUtils.installApk(AboutUsActivity.this, filePath)) {

                    }
                }
            });
        }

        /**
         * Builds the notification from the numberprogressbar layout. FLAG_ONGOING_EVENT keeps it
         * in place until cancel is called with NOTIFICATION_ID.
         */
        private void showNotification() {

            mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            mBuilder = new NotificationCompat.Builder(getApplicationContext());

            contentView = new RemoteViews(getPackageName(), R.layout.numberprogressbar);

            mBuilder.setContentTitle("安装包下载中").setTicker("安装包下载中").setPriority(Notification.PRIORITY_DEFAULT).setSmallIcon(R.drawable.ic_28);
            notification = mBuilder.build();
            notification.flags = Notification.FLAG_ONGOING_EVENT;
            // The custom RemoteViews replaces the standard layout, so updateProgress can change
            // its text and bar directly.
            notification.contentView = contentView;

            notification.icon = R.drawable.ic_28;

            mNotificationManager.notify(NOTIFICATION_ID, notification);
        }

        // 更新通知栏中的进度文字和进度条
        private void updateProgress(int progress) {
            // Changing contentView alone does not redraw anything; the notify call with the same
            // id below pushes the new text and bar value to the shown notification.
            contentView.setTextViewText(R.id.tv_updata, String.valueOf(progress) + "%");
            contentView.setProgressBar(R.id.notification_Progress, 100, progress, false);
            mNotificationManager.notify(NOTIFICATION_ID, notification);
        }

    }


}

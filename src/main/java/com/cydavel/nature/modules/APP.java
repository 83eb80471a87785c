/*
 * Prepares process-wide services before any activity runs: the constructor registers
 * sharing-platform keys, and onCreate syncs the stored token, initialises the global ImageLoader
 * and installs LeakCanary outside the TCMS and analyzer processes. Static members are shared with
 * activities: getOptions hands out one image display configuration, isCheckVersion marks that the
 * update check already ran, and appExit ends the process.
 */
package com.cydavel.nature.modules;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.multidex.MultiDexApplication;
import android.view.Window;
import android.view.WindowManager;

import com.cydavel.nature.R;
import com.valremex.utils.TokenSyncHelper;
import com.alibaba.wxlib.util.SysUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.squareup.leakcanary.LeakCanary;
import com.umeng.socialize.PlatformConfig;

public class
APP extends MultiDexApplication {

    /**
     * Built on the first getOptions call and returned by every later call, so all callers share
     * one instance.
     */
    private static DisplayImageOptions options;

    /**
     * Static, so it lasts as long as the process: MainActivity sets it after its first version
     * check, and a MainActivity created later in the same process hides the splash at once and
     * skips the check.
     */
    public static boolean isCheckVersion = false;

    public static String YWAPP = "YOUR_YW_APP_KEY";

    public APP() {
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        // 微信 appid appsecret
        PlatformConfig.setSinaWeibo("YOUR_SINA_WEIBO_APP_KEY", "YOUR_SINA_WEIBO_APP_SECRET");
        // 新浪微博 appid appsecret
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        // QQ和Qzone appid appkey
    }

    @Override
    public void onCreate() {
        super.onCreate();

        //token同步
        TokenSyncHelper.syncToken(getApplicationContext());
        //初始化imageloader
        ImageLoaderConfiguration config = ImageLoaderConfiguration.createDefault(APP.this);
        ImageLoader.getInstance().init(config);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {

            }

            @Override
            public void onActivityStarted(Activity activity) {


            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {


            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });


        SysUtil.setApplication(this);
        // SysUtil.setApplication above runs in every process, but the TCMS service process returns
        // here, so LeakCanary is only installed in other processes.
        if (SysUtil.isTCMSServiceProcess(this)) {
            return;
        }
        if (!LeakCanary.isInAnalyzerProcess(this)) {
            LeakCanary.install(this);
        }
    }

    @TargetApi(19)
    private void setTranslucentStatus(boolean on, Activity activity) {
        Window win = activity.getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    /**
     * The same drawable shows while loading and on failure; images are cached in memory and on
     * disk, and RGB_565 decoding uses two bytes per pixel instead of the four of ARGB_8888.
     */
    public static DisplayImageOptions getOptions() {
        if (null == options) {
            options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.friends_sends_pictures_no)
                    .showImageOnFail(R.drawable.friends_sends_pictures_no)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .bitmapConfig(Bitmap.Config.RGB_565).build();
        }
        return options;
    }

    public static void appExit() {
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}

// Stand-in for Umeng U-Share 6.x com.umeng.socialize.ShareAction (outside share/sign-in service, not served).
// open() stands for the share panel: the user cancels (onCancel) unless a test picks a platform,
// which then answers onResult if the panel offers it. Callbacks are posted to the main looper.
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.Arrays;

public class ShareAction {

    private static SHARE_MEDIA picked;
    private static ShareAction last;

    private final Activity activity;
    private SHARE_MEDIA[] displayList = new SHARE_MEDIA[0];
    private String text;
    private String title;
    private String targetUrl;
    private UMImage media;
    private UMShareListener[] listeners = new UMShareListener[0];

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    /** Test hook: the platform the user picks in the next panels; null = the panel is cancelled. */
    public static void setPickedPlatform(SHARE_MEDIA platform) {
        picked = platform;
    }

    /** Test hook: the last share opened. */
    public static ShareAction getLast() {
        return last;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        displayList = list;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withTitle(String title) {
        this.title = title;
        return this;
    }

    public ShareAction withTargetUrl(String url) {
        this.targetUrl = url;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        this.media = image;
        return this;
    }

    public ShareAction setListenerList(UMShareListener... list) {
        listeners = list;
        return this;
    }

    public String getText() {
        return text;
    }

    public String getTitle() {
        return title;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public UMImage getMedia() {
        return media;
    }

    public void open() {
        last = this;
        final SHARE_MEDIA platform = picked;
        final boolean offered = platform != null && Arrays.asList(displayList).contains(platform);
        final SHARE_MEDIA answered = platform != null ? platform
                : (displayList.length > 0 ? displayList[0] : null);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (UMShareListener l : listeners) {
                    if (l == null) {
                        continue;
                    }
                    if (offered) {
                        l.onResult(answered);
                    } else {
                        l.onCancel(answered);
                    }
                }
            }
        });
    }
}

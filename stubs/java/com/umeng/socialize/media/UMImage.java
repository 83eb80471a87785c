// Stand-in for Umeng U-Share 6.x com.umeng.socialize.media.UMImage (outside share/sign-in service, not served).
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    private final String url;

    public UMImage(Context context, String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}

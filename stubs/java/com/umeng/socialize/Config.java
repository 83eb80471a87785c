// Stand-in for Umeng U-Share 6.x com.umeng.socialize.Config (outside share/sign-in service, not served).
package com.umeng.socialize;

public class Config {
    // Sina Weibo OAuth callback address
    public static String REDIRECT_URL = "";
}

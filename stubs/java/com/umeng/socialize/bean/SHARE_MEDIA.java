// Stand-in for Umeng U-Share 6.x com.umeng.socialize.bean.SHARE_MEDIA (outside share/sign-in service, not served).
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, WEIXIN_FAVORITE, SINA, QQ, QZONE, DOUBAN
}

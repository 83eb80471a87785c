// Stand-in for Alibaba Baichuan IM com.alibaba.mobileim.YWIMCore (outside IM service, not served).
package com.alibaba.mobileim;

public class YWIMCore {

    private final String appKey;

    YWIMCore(String appKey) {
        this.appKey = appKey;
    }

    public String getAppKey() {
        return appKey;
    }
}

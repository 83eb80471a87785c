// Stand-in for Alibaba Baichuan IM com.alibaba.mobileim.YWAPI (outside IM service, not served).
package com.alibaba.mobileim;

import android.app.Application;

import java.util.HashMap;
import java.util.Map;

/**
 * init keeps just the application; appKey, which the SDK's init uses, is ignored here.
 */
public class YWAPI {

    private static Application application;
    private static final Map<String, YWIMKit> kits = new HashMap<String, YWIMKit>();

    public static void init(Application app, String appKey) {
        application = app;
    }

    static Application getApplication() {
        return application;
    }

    // One kit per account and app key
    public static synchronized YWIMKit getIMKitInstance(String userId, String appKey) {
        String key = userId + "/" + appKey;
        YWIMKit kit = kits.get(key);
        if (kit == null) {
            kit = new YWIMKit(userId, appKey);
            kits.put(key, kit);
        }
        return kit;
    }

    public static YWIMCore createIMCore(String appKey, String appSecret) {
        return new YWIMCore(appKey);
    }
}

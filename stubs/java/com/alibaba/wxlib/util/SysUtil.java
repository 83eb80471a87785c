// Stand-in for Alibaba Baichuan IM com.alibaba.wxlib.util.SysUtil (outside IM service, not served).
package com.alibaba.wxlib.util;

import android.app.Application;
import android.content.Context;

public class SysUtil {

    private static Application application;

    public static void setApplication(Application app) {
        application = app;
    }

    // The stand-in starts no separate IM (TCMS) service process
    public static boolean isTCMSServiceProcess(Context context) {
        return false;
    }
}

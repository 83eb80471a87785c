/*
 * Keeps one shared instance that builds the IM core from the static APP_KEY and APP_SECRET.
 * getImCore returns null until initIMCore runs, and each later initIMCore call replaces the core.
 */
package com.cydavel.nature.adapter;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWIMCore;

//im接口
public class IMManager {
    private static IMManager INSTANCE = new IMManager();
    private YWIMCore imCore;
    public static String APP_KEY = "YOUR_APP_KEY";
    public static String APP_SECRET = "YOUR_APP_SECRET";

    public static IMManager getInstance() {
        return INSTANCE;
    }

    public YWIMCore getImCore() {
        return imCore;
    }

    public void initIMCore() {
        imCore = YWAPI.createIMCore(APP_KEY, APP_SECRET);
    }
}

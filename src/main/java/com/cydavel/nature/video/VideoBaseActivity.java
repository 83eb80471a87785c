/*
 * A base activity whose onCreate sets the layout from getContentViewId and then calls findViews,
 * initGetData, widgetListener and init, in that order. Views therefore exist before data,
 * listeners and setup run. initGetData defaults to doing nothing, and the other four must be
 * implemented.
 */
package com.cydavel.nature.video;

import android.app.Activity;
import android.os.Bundle;

public abstract class VideoBaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /* 设定内容显示视图 */
            setContentView(getContentViewId());
        /* 查找内容视图中的各组件 */
            findViews();
        /* 获取通过intent传来的数据 */
            initGetData();
         /* 设置事件监听 */
            widgetListener();
         /* 初始化其他配置 */
            init();
    }

    /**
     * 设定内容显示视图
     */
    protected abstract int getContentViewId();

    /**
     * 查找内容视图中的各组件
     */
    protected abstract void findViews();

    /**
     * 获取通过intent传来的数据
     */
    protected void initGetData(){};

    /**
     * 设置事件监听
     */
    protected abstract void widgetListener();

    /**
     * 初始化其他配置
     */
    protected abstract void init();

}

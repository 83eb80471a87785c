/*
 * Shows a grid of image paths, lets the user pick some and sends the picked paths on to
 * EditScrollViewActivity. It reads two string lists from the launching intent: "imgs", the paths
 * already picked, and "data", all the paths to show. Child2Adapter gets both lists and the button,
 * and holds the selection while the grid is in use. When the button is pressed, the adapter's list
 * is read, the edit screen is started and this screen is finished.
 */
package com.cydavel.nature.imagescan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;

import com.cydavel.nature.R;
import com.cydavel.nature.modules.myself.shopmanager.EditScrollViewActivity;

import java.util.ArrayList;
import java.util.List;

public class ShowImageCutActivity extends Activity {
    public static final int IMAGE_ADDRESS = 3;

    private List<String> list;
    private GridView mGridView;
    private Button btnChoose;
    // 存储选择的图片路径后面操作要用
    private ArrayList<String> imgs;
    // 容器类
    private Child2Adapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_image_activity);
        //找到界面上的控件
        mGridView = (GridView) findViewById(R.id.child_grid);
        btnChoose = (Button) findViewById(R.id.show_picture_ok);
        // 图片列表
        imgs = getIntent().getStringArrayListExtra("imgs");
        //从上一个Activity获取传来的 imgs
        btnChoose.setText("完成\t" + imgs.size() + "/6");
        //设置显示图片个数

        list = getIntent().getStringArrayListExtra("data");
        //上一个Activity传过来的 data
        adapter = new Child2Adapter(this, list, imgs, btnChoose);
        //数据容器
        mGridView.setAdapter(adapter);
        //适配器
        //点击按钮所执行的Click事件
        btnChoose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //得到数据容器
                ArrayList<String> imgsList = ((Child2Adapter) mGridView.getAdapter()).getImgsList();
                Intent intent = new Intent(ShowImageCutActivity.this, EditScrollViewActivity.class);
                // The extra's key and value are both this class's name, so the target screen is
                // told which screen opened it.
                intent.putExtra("ShowImageCutActivity", "ShowImageCutActivity");
                //把上一个图片路径传过去
                intent.putStringArrayListExtra("imgs", imgsList);
                //开启Activity
                startActivity(intent);
                //销毁当前Activity
                finish();
            }
        });
    }
}

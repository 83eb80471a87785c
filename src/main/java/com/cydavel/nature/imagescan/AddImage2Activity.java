package com.cydavel.nature.imagescan;

import android.content.Intent;

import java.util.ArrayList;

/**
 * 相册文件夹列表 for the goods images of OpenShopActivity ("imgs"): next step ShowImage2Activity.
 */
public class AddImage2Activity extends AddImageActivity {

    @Override
    protected void openFolder(ArrayList<String> data) {
        Intent intent = new Intent(this, ShowImage2Activity.class);
        intent.putStringArrayListExtra("imgs", getImgs("imgs"));
        intent.putStringArrayListExtra("data", data);
        startActivity(intent);
    }
}

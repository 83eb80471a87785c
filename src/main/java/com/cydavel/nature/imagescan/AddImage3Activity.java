package com.cydavel.nature.imagescan;

import android.content.Intent;

import java.util.ArrayList;

/**
 * 相册文件夹列表 for the detail images of OpenShopActivity ("imgs2"): next step ShowImage3Activity.
 */
public class AddImage3Activity extends AddImageActivity {

    @Override
    protected void openFolder(ArrayList<String> data) {
        Intent intent = new Intent(this, ShowImage3Activity.class);
        intent.putStringArrayListExtra("imgs2", getImgs("imgs2"));
        intent.putStringArrayListExtra("data", data);
        startActivity(intent);
    }
}

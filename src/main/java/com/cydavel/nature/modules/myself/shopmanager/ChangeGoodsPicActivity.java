/*
 * Picks product images from an album folder. openFolder sends the folder's pictures and the
 * allowed count to GoodsPicShowChangeIvActivity. When that screen returns result code 2, its
 * intent is passed unchanged to this screen's caller and this screen closes.
 */
package com.cydavel.nature.modules.myself.shopmanager;

import android.content.Intent;

import com.cydavel.nature.imagescan.AddImageActivity;

import java.util.ArrayList;

/**
 * 相册文件夹列表 for ChangeGoodInfoActivity: the folder goes to GoodsPicShowChangeIvActivity
 * ("max_pic", "data"); its result (code 2, "imgs") is handed back to the caller.
 */
public class ChangeGoodsPicActivity extends AddImageActivity {

    private static final int PICK_PIC = 1;

    @Override
    protected void openFolder(ArrayList<String> data) {
        Intent intent = new Intent(this, GoodsPicShowChangeIvActivity.class);
        // When the caller gives no "max_pic" extra, GoodsPicShowChangeIvActivity.IMAGE_ADDRESS is
        // used as the limit.
        intent.putExtra("max_pic", getIntent().getIntExtra("max_pic", GoodsPicShowChangeIvActivity.IMAGE_ADDRESS));
        intent.putStringArrayListExtra("data", data);
        startActivityForResult(intent, PICK_PIC);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_PIC && resultCode == 2) {
            setResult(2, data);
            finish();
        }
    }
}

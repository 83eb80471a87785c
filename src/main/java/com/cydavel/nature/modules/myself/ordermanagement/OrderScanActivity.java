/*
 * Barcode scanner built on CaptureActivity that returns the first decoded text as the "result"
 * extra with RESULT_OK.
 */
package com.cydavel.nature.modules.myself.ordermanagement;

import android.content.Intent;
import android.graphics.Bitmap;

import com.google.zxing.Result;

import cn.hugo.android.scanner.CaptureActivity;

// 扫描物流单号：扫到的号码以 "result" 交回 DeliveryActivity
public class OrderScanActivity extends CaptureActivity {

    /**
     * Closes right after the first decode, so each launch returns one number.
     */
    public void handleDecode(Result rawResult, Bitmap barcode) {
        Intent intent = new Intent();
        intent.putExtra("result", rawResult.getText());
        setResult(RESULT_OK, intent);
        finish();
    }
}

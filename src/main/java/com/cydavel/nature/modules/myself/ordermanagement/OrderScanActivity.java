package com.cydavel.nature.modules.myself.ordermanagement;

import android.app.Activity;

public class OrderScanActivity extends Activity {
}

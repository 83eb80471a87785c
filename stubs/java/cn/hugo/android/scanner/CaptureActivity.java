// Stand-in for cn.hugo.android.scanner.CaptureActivity (the app's copy of the zxing capture
// screen): a plain screen without camera; the app does not read a scan result.
package cn.hugo.android.scanner;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CaptureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        TextView tv_title = new TextView(this);
        tv_title.setText("扫一扫");
        tv_title.setTextSize(18);
        root.addView(tv_title);
        TextView tv_hint = new TextView(this);
        tv_hint.setText("将二维码/条码放入框内，即可自动扫描");
        root.addView(tv_hint);
        TextView tv_back = new TextView(this);
        tv_back.setText("返回");
        tv_back.setPadding(0, 40, 0, 0);
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back only calls finish(), with no setResult, so a caller that started this
                // screen for a result gets RESULT_CANCELED.
                finish();
            }
        });
        root.addView(tv_back);
        setContentView(root);
    }
}

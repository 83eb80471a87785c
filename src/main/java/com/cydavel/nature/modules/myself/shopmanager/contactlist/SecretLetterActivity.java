/*
 * Shows the private letter screen: onCreate sets its layout, injects the list view and calls
 * getData, and the back control closes the activity.
 */
package com.cydavel.nature.modules.myself.shopmanager.contactlist;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.cydavel.nature.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class SecretLetterActivity extends Activity {

    /**
     * Injected from the layout by ViewUtils in onCreate.
     */
    @ViewInject(R.id.lv_private_latter)
    private ListView lvPrivateLater;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_private_latter);
        ViewUtils.inject(this);
        getData();
    }

    private void getData() {

    }

    private void setListView() {

    }

    @OnClick({R.id.search})
    private void onClickSearch(View view) {

    }

    @OnClick({R.id.back})
    private void onClickBack(View view) {
        // Closing the activity returns to the previous screen.
        finish();
    }
}

/*
 * Shows a tickable grid of picture paths limited to six and hands the choice to OpenShopActivity.
 * The intent must carry "imgs", the pictures already chosen, and "data", the paths to show.
 */
package com.cydavel.nature.imagescan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;

import com.cydavel.nature.R;
import com.cydavel.nature.modules.myself.shoplist.openshop.OpenShopActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 显示所有图片的页面
 */
public class ShowImage2Activity extends Activity {

	private GridView mGridView;
	private List<String> list;
	private Child2Adapter adapter;

	private Button btnChoose;
	private ArrayList<String> imgs;

	public static final int IMAGE_ADDRESS = 0x03;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.show_image_activity);

		mGridView = (GridView) findViewById(R.id.child_grid);
		btnChoose = (Button) findViewById(R.id.show_picture_ok);
		// Null if the caller left out "imgs", which would make imgs.size() throw.
		imgs = getIntent().getStringArrayListExtra("imgs");

		// Matches the fixed limit of six in Child2Adapter, which rewrites this label on each tick.
		btnChoose.setText("完成\t" + imgs.size() + "/6");

		list = getIntent().getStringArrayListExtra("data");
		/* 填充数据适配器 */
		adapter = new Child2Adapter(this, list, imgs, btnChoose);
		mGridView.setAdapter(adapter);

		btnChoose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				// Returns imgs with newly ticked paths appended, in map order.
				ArrayList<String> imgs = ((Child2Adapter) mGridView.getAdapter()).getImgsList();

				Intent intent = new Intent(ShowImage2Activity.this, OpenShopActivity.class);
				// Tags the intent with an extra whose key and value are both this class's name,
				// sent beside the "imgs" list.
				intent.putExtra("ShowImage2Activity", "ShowImage2Activity");
				intent.putStringArrayListExtra("imgs", imgs);
				startActivity(intent);
				ShowImage2Activity.this.finish();

			}
		});

	}

}

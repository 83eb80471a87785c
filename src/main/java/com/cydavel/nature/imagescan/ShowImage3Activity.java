/*
 * Shows a tickable grid of picture paths limited to six and returns the choice to OpenShopActivity
 * under the "imgs2" key. The intent must carry "imgs2", the pictures already chosen, and "data",
 * the paths to show.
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
public class ShowImage3Activity extends Activity {

	private GridView mGridView;
	private List<String> list;
	private Child3Adapter adapter;

	private Button btnChoose;
	private ArrayList<String> imgs2;

	public static final int IMAGE_ADDRESS = 0x03;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.show_image_activity);

		mGridView = (GridView) findViewById(R.id.child_grid);
		btnChoose = (Button) findViewById(R.id.show_picture_ok);
		// Read under "imgs2", not "imgs"; if absent it is null and the size call below throws.
		imgs2 = getIntent().getStringArrayListExtra("imgs2");

		// Same limit of six that Child3Adapter enforces and writes into this label on each tick.
		btnChoose.setText("完成\t" + imgs2.size() + "/6");

		list = getIntent().getStringArrayListExtra("data");
		/* 填充数据适配器 */
		adapter = new Child3Adapter(this, list, imgs2, btnChoose);
		mGridView.setAdapter(adapter);

		btnChoose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				// imgs2 with newly ticked paths appended; the key used to send it matches the one
				// read at start.
				ArrayList<String> imgs2 = ((Child3Adapter) mGridView.getAdapter()).getImgsList();

				Intent intent = new Intent(ShowImage3Activity.this, OpenShopActivity.class);
				intent.putStringArrayListExtra("imgs2", imgs2);
				// Marks the intent with an extra named after this class, both as key and value.
				intent.putExtra("ShowImage3Activity", "ShowImage3Activity");

				startActivity(intent);
				ShowImage3Activity.this.finish();

			}
		});

	}

}

/*
 * Shows a tickable grid of picture paths for editing, with a limit passed in by the caller. The
 * chosen paths go on to ChangeGoodInfoActivity. The intent must carry "imgs" and "data" string
 * lists; "max_pic" is optional and defaults to nine.
 */
package com.cydavel.nature.imagescan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;

import com.cydavel.nature.R;
import com.cydavel.nature.modules.myself.shopmanager.ChangeGoodInfoActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 显示所有图片的页面
 */
public class ShowChangeIvActivity extends Activity {
	private GridView mGridView;
	private List<String> list;
	private ChildAdapter adapter;

	private Button btnChoose;
	private ArrayList<String> imgs;

	public static final int IMAGE_ADDRESS = 0x03;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.show_image_activity);

		mGridView = (GridView) findViewById(R.id.child_grid);
		btnChoose = (Button) findViewById(R.id.show_picture_ok);
		// getStringArrayListExtra returns null when the extra is absent, and imgs.size() below
		// then throws.
		imgs = getIntent().getStringArrayListExtra("imgs");

		// The initial label uses the same limit as the adapter, which rewrites it on each checkbox
		// click using maxCount.
		btnChoose.setText("完成\t" + imgs.size() + "/" + getIntent().getIntExtra("max_pic", 9));

		list = getIntent().getStringArrayListExtra("data");
		/* 填充数据适配器 */
		adapter = new ChildAdapter(this, list, imgs, btnChoose);
		// Must run before the user taps a checkbox, since the click handler reads maxCount.
		adapter.setMaxCount(getIntent().getIntExtra("max_pic", 9));
		mGridView.setAdapter(adapter);

		btnChoose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				// The list returned is imgs itself with the newly ticked paths appended. finish()
				// takes this screen off the back stack after the next one starts.
				ArrayList<String> imgs = ((ChildAdapter) mGridView.getAdapter()).getImgsList();

				Intent intent = new Intent(ShowChangeIvActivity.this, ChangeGoodInfoActivity.class);
				intent.putStringArrayListExtra("imgs", imgs);
				startActivity(intent);
				ShowChangeIvActivity.this.finish();

			}
		});

	}

}

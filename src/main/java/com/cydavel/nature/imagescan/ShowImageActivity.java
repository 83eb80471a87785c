/*
 * Shows a tickable grid of picture paths with the default limit of nine and sends the choice to
 * SendPictureShowActivity. The intent must carry "imgs" for pictures already chosen and "data" for
 * the paths to display.
 */
package com.cydavel.nature.imagescan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;

import com.cydavel.nature.R;
import com.cydavel.nature.modules.baseview.SendPictureShowActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 显示所有图片的页面
 */
public class ShowImageActivity extends Activity {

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
		// Null when absent, in which case imgs.size() below throws.
		imgs = getIntent().getStringArrayListExtra("imgs");

		// "/9" agrees with ChildAdapter's default maxCount, since setMaxCount is never called
		// here.
		btnChoose.setText("完成\t" + imgs.size() + "/9");

		list = getIntent().getStringArrayListExtra("data");
		/* 填充数据适配器 */
		adapter = new ChildAdapter(this, list, imgs, btnChoose);
		mGridView.setAdapter(adapter);

		btnChoose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				// Returns imgs with the newly ticked paths appended, in map order. finish() then
				// removes this screen from the back stack.
				ArrayList<String> imgs = ((ChildAdapter) mGridView.getAdapter()).getImgsList();

				Intent intent = new Intent(ShowImageActivity.this, SendPictureShowActivity.class);
				intent.putStringArrayListExtra("imgs", imgs);
				startActivity(intent);
				ShowImageActivity.this.finish();

			}
		});

	}

}

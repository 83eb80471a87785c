/*
 * Shows the image paths passed in the "data" extra as a grid for choosing pictures when editing
 * goods, capped at the "max_pic" extra. The adapter gets the limit and the finish button, and the
 * button returns the adapter's chosen paths to the caller.
 */
package com.cydavel.nature.modules.myself.shopmanager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;

import com.cydavel.nature.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 显示图片(实现编辑商品，添加图片)
 */
public class GoodsPicShowChangeIvActivity extends Activity {
	private GridView mGridView;
	private Button btnChoose;
	/*
	 * 图片被选中最大数量
	 */
	private int maxCount;
	private ShowCHangelvChildAdapter adapter;
	private List<String> list;
	public static final int IMAGE_ADDRESS = 3;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
		setContentView(R.layout.show_image_activity);
		mGridView = (GridView) findViewById(R.id.child_grid);
		btnChoose = (Button) findViewById(R.id.show_picture_ok);
		// Defaults to IMAGE_ADDRESS (3) when the caller sends no "max_pic" extra.
		maxCount =getIntent().getIntExtra("max_pic", IMAGE_ADDRESS);
		// With the default maximum the label starts as "完成\t0/3".
		btnChoose.setText("完成"+"\t0/"+maxCount);
		
		// This is null if the caller sent no "data" extra; it is passed to the adapter unchanged.
		list = getIntent().getStringArrayListExtra("data");
		
		adapter = new ShowCHangelvChildAdapter(this,list, maxCount, btnChoose);
		mGridView.setAdapter(adapter);
		// 返回已选图片
		btnChoose.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ArrayList<String> listData = ((ShowCHangelvChildAdapter) mGridView.getAdapter()).getImgsList();
				Intent intent=new Intent(GoodsPicShowChangeIvActivity.this,ChangeGoodInfoActivity.class);
				intent.putStringArrayListExtra("imgs",listData);
				// setResult delivers to the caller under result code 2 and key "imgs"; the class
				// set on the intent does not launch anything.
				setResult(2, intent);
				finish();
			}
		});
	}
}

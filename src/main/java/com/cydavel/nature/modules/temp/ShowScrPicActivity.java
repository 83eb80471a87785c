/*
 * Shows a swipeable set of full-size pictures: onCreate reads the URL list and the starting index
 * from the intent, and showView places a PictureViewPager2Fragment built from them into the
 * show_detail_content container.
 */
package com.cydavel.nature.modules.temp;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.FrameLayout;

import com.cydavel.base.BaseActivity;
import com.cydavel.nature.R;
import com.cydavel.nature.modules.fragment.PictureViewPager2Fragment;
import com.valremex.utils.ActivityUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

/**
 * 查看大图
 *
 */
public class ShowScrPicActivity extends BaseActivity {

	@ViewInject(R.id.show_detail_content)
	private FrameLayout show_picture;

	private FragmentManager framgnetManager;
	private int position;
	private ArrayList<String> ImageUrls;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_showscrpic);
		ActivityUtils.addActivity(this);
		// Injection has to follow setContentView so that the @ViewInject field is found in the
		// inflated layout.
		ViewUtils.inject(this);
		setActionBarTitle("图片详情");

		framgnetManager = getSupportFragmentManager();

		Intent intent=getIntent();
		// Without the extra, position defaults to 0 and index 0 is passed to the fragment.
		position = intent.getIntExtra("position",0);
		ImageUrls = intent.getStringArrayListExtra("ImageUrls");

		showView();
	}

	/**
	 * 显示大图
	 */
	private void showView() {
		FragmentTransaction transaction = framgnetManager.beginTransaction();
		// replace discards any fragment already in the container, so each call leaves only the new
		// pager there.
		transaction.replace(R.id.show_detail_content, new PictureViewPager2Fragment(ImageUrls,position));
		transaction.commit();
	}

}

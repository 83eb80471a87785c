/*
 * Shows one image full screen: the URL from the "user_image" extra is loaded into a zoomable
 * PhotoView through the Universal Image Loader singleton.
 */
package com.cydavel.nature.modules.temp;

import android.os.Bundle;

import com.cydavel.base.BaseActivity;
import com.cydavel.nature.R;
import com.valremex.utils.ActivityUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import uk.co.senab.photoview.PhotoView;

public class ShowBigPicActivity extends BaseActivity{
	private PhotoView photoView;

	private String url;
	private DisplayImageOptions options;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_showbigpic);
		ActivityUtils.addActivity(this);
		setActionBarTitle("图片详情");

		photoView = (PhotoView) findViewById(R.id.photoView);
		url = getIntent().getStringExtra("user_image");
		// Universal Image Loader requires its singleton to be initialised before displayImage is
		// called.
		ImageLoader.getInstance().displayImage(url,photoView,options);
	}

}

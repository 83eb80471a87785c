/*
 * Feeds a grid of category pictures. Each cell loads its category image through Picasso at a size
 * derived from the screen width. Tapping the picture opens SecondClassificationActivity with that
 * category's id under the extra "mcp". Cells are recycled through an ImageHolder kept in the view
 * tag, and the click handler finds its row through the image's own tag.
 */
package com.cydavel.nature.modules.category;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.cydavel.nature.R;
import com.cydavel.nature.modle.item.classification.ClassificationData;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ClassificationAdapter extends BaseAdapter {

	public List<ClassificationData> mData;

	public Context context;

	/**
	 * Screen width in pixels, or -1 until getScreenWidth first reads it from the display; later
	 * calls reuse the stored value.
	 */
	private int mScreenWidth = -1;

	public ClassificationAdapter(List<ClassificationData> mData, Context context) {

		this.mData = mData;
		this.context = context;
	}

	@Override
	public int getCount() {
		return mData == null ? 0 : mData.size();
	}

	@Override
	public Object getItem(int i) {
		return mData.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {

		ImageHolder holder = null;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.item_classification, null);
			holder = new ImageHolder();
			holder.imageView = (ImageView) view.findViewById(R.id.iv_classification);
			view.setTag(holder);
		} else {
			holder = (ImageHolder) view.getTag();
		}

		String CatePicUrl = mData.get(i).getImage();
		// The target is half the screen wide and three eighths of it tall, so a 1080 px wide
		// screen gives 540 by 405 px.
		Picasso.with(context).load(CatePicUrl).resize(this.getScreenWidth() / 2, this.getScreenWidth() * 3 / 8)
				.into(holder.imageView);

		// Written on every bind, not only at inflation, because a recycled cell's image still
		// carries the position of the row it showed before.
		holder.imageView.setTag(i);
		holder.imageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				int index = (Integer) view.getTag();
				Intent intent = new Intent(context, SecondClassificationActivity.class);
				intent.putExtra("mcp", mData.get(index).getId());
				context.startActivity(intent);
			}
		});

		return view;
	}

	class ImageHolder {

		public ImageView imageView;

	}

	protected int getScreenWidth() {
		if (mScreenWidth == -1) {
			WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			mScreenWidth = wm.getDefaultDisplay().getWidth();// 获取宽度
		}

		return mScreenWidth;
	}
}

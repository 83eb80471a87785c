/*
 * Fills the home recommendation list. Each row shows a block's title banner and intro banner above
 * a nested grid of the block's items, which RecommendGridAdapter supplies. Taps on the banners
 * open other screens for the block. Each banner's tag holds the row position, so a reused row
 * always points at the block it currently shows.
 */
package com.cydavel.nature.modules.home;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.cydavel.nature.ListView.MyGridView;
import com.cydavel.nature.R;
import com.cydavel.nature.modle.item.RecommendData;
import com.cydavel.nature.modules.baseview.SecondHomeREActivity;
import com.cydavel.nature.modules.home.shopsourceweb.HomeReWebActivity;
import com.squareup.picasso.Picasso;

import java.util.List;

public class HomeRecommendAdapter extends BaseAdapter {
	class HomeRecommendViewHolder {
		public ImageView titleImage;
		public ImageView introImage;
		public MyGridView gridView;
	}

	public List<RecommendData> mData;
	public Context context;
	/**
	 * Replaced on every bind, so it refers only to the grid of the most recently bound row.
	 */
	private RecommendGridAdapter adapter;

	public HomeRecommendAdapter(List<RecommendData> data, Context context) {
		this.mData = data;
		this.context = context;

	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (getCount() != 0) {
			HomeRecommendViewHolder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_recommend_listview, null);
				holder = new HomeRecommendViewHolder();

				holder.titleImage = (ImageView) convertView
						.findViewById(R.id.item_recommend_title);
				holder.introImage = (ImageView) convertView
						.findViewById(R.id.item_recommend_introdcation);
				holder.gridView = (MyGridView) convertView
						.findViewById(R.id.item_recommend_gridView);

				// Listeners are attached once, when the row is first inflated, so they read the
				// position from the tag instead of capturing it.
				holder.titleImage.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// A title tap passes the block's tag id under "homeRE1". An intro tap
						// passes its trace link under "homeRE2". The view's tag holds the position
						// of its latest bind, as the row is reused for other blocks.
						Intent intent = new Intent(context, SecondHomeREActivity.class);
						intent.putExtra("homeRE1", mData.get((Integer) v.getTag()).getTagId());
						context.startActivity(intent);
					}
				});

				holder.introImage.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						Intent intent = new Intent(context, HomeReWebActivity.class);
						intent.putExtra("homeRE2", mData.get((Integer) v.getTag()).getTraceLink());
						context.startActivity(intent);


					}
				});

				convertView.setTag(holder);
			} else {
				holder = (HomeRecommendViewHolder) convertView.getTag();
			}

			// 赋值
			holder.titleImage.setTag(position);
			holder.introImage.setTag(position);
			String tagImgCover = mData.get(position).getTagImgCover();
			// On a 1080 px screen the title banner is decoded at 1080×98, since 1080 / 11 = 98.
			Picasso.with(context).load(tagImgCover)
					.resize(getScreenWidth(), getScreenWidth()/11)	//限制Imagview加载的图片大小，减少内存使用避免出现OOM，第一个参数为宽度，第二个为高度，如果把任意一个设置为0则是不限定这条边的长度，即为自适应。
					.into(holder.titleImage);

			String traceImgCover= mData.get(position).getTraceImgCover();
			// The intro banner is a fifth of the width tall, for example 1080×216.
			Picasso.with(context).load(traceImgCover).resize(getScreenWidth(),getScreenWidth()/5).into(holder.introImage);

			// A new grid adapter is built on every bind, so the nested grid is refilled each time
			// its row is shown.
			adapter = new RecommendGridAdapter(mData.get(position).getLstData(), context);
			holder.gridView.setAdapter(adapter);
		}
		return convertView;
	}

	/**
	 * Width in pixels of the default display, read on every call.
	 */
	protected int getScreenWidth() {
		return ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
	}
}

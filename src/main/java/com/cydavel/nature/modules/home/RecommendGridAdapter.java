/*
 * Fills one recommendation block's grid, showing each item's cover image at half the screen width
 * with its name below. A tap on the image opens goods details when the item has both a shop id and
 * a goods id. Otherwise it opens a shop list for the item's recommend tag id, if that is set. With
 * neither, the tap does nothing.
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
import android.widget.TextView;

import com.cydavel.nature.R;
import com.cydavel.nature.modle.item.classification.ListData;
import com.cydavel.nature.modules.baseview.ShopList2Activity;
import com.cydavel.nature.modules.goodsdetail.GoodsDetailsActivity;
import com.squareup.picasso.Picasso;

import java.util.List;

public class RecommendGridAdapter extends BaseAdapter {
	class RecommendGridViewHolder {
		public ImageView imageView;
		public TextView nameText;

	}

	public List<ListData> mData;
	public Context context;

	public RecommendGridAdapter(List<ListData> data, Context context) {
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
			RecommendGridViewHolder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_recommend_gridview, null);
				holder = new RecommendGridViewHolder();

				holder.imageView = (ImageView) convertView
						.findViewById(R.id.recommend_gridview_imageview);
				holder.nameText = (TextView) convertView
						.findViewById(R.id.textName);
				holder.imageView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Both ids must be non-null. An item with only one of them falls through
						// to the tag-id check.
						if (mData.get(position).getShopId() != null
								&& mData.get(position).getGoodsId() != null) {
							Intent intent = new Intent(context, GoodsDetailsActivity.class);
							intent.putExtra("shopId", mData.get(position).getShopId());
							intent.putExtra("goodsId", mData.get(position).getGoodsId());
							context.startActivity(intent);
						} else if (mData.get(position).getRecommendGoodsTagId() != null) {
							Intent endIntent = new Intent(context, ShopList2Activity.class);
							endIntent.putExtra("homeRE3", mData.get(position).getRecommendGoodsTagId());
							endIntent.putExtra("MainActivity", "MainActivity");
							context.startActivity(endIntent);
						}
					}
				});
				convertView.setTag(holder);
			} else {
				holder = (RecommendGridViewHolder) convertView.getTag();
			}
            
			String image = mData.get(position).getGoodsImgCover();
			// On a 1080 px screen each cover is decoded at 540×540.
			Picasso.with(context).load(image)
					.resize(getScreenWidth() / 2, getScreenWidth() / 2)
					.into(holder.imageView);
			holder.nameText.setText(mData.get(position).getGoodsName());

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

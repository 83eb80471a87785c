/*
 * Adapter for the recommended products grid: each cell shows a product's picture, name and price,
 * and a tap opens the product's link in SecondHomeWebActivity. Cells are recycled with a holder
 * kept in the view tag, and mData must not be null.
 */
package com.cydavel.nature.modules.home.search;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydavel.nature.R;
import com.cydavel.nature.modle.item.ShopListData;
import com.cydavel.nature.modules.home.shopsourceweb.SecondHomeWebActivity;
import com.squareup.picasso.Picasso;

import java.util.List;

public class SearchRecommedAdapter extends BaseAdapter {
	public Context context;
	public List<ShopListData> mData;

	public SearchRecommedAdapter(List<ShopListData> mData, Context context) {
		this.mData = mData;
		this.context = context;
	}

	@Override
	public int getCount() {
		return this.mData.size();
	}

	@Override
	public Object getItem(int position) {
		return this.mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (getCount() != 0) {
			RecommedItemHolder holder = null;
			if (null == convertView) {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_search_regridview, null);
				holder = new RecommedItemHolder();
				holder.image = (ImageView) convertView.findViewById(R.id.re_image);
				holder.name = (TextView) convertView.findViewById(R.id.re_name);
				holder.layout = (LinearLayout) convertView.findViewById(R.id.linearlayout);
				holder.price = (TextView) convertView.findViewById(R.id.re_nomey);

				convertView.setTag(holder);
			} else {
				holder = (RecommedItemHolder) convertView.getTag();
			}

			// 添加点击事件
			holder.layout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The listener is set on every bind, not only on inflate, so a recycled cell
					// opens the link for its current position under the key "SearchRecommed"
					// rather than the link for the item it first showed.
					Intent intent = new Intent(context, SecondHomeWebActivity.class);
					intent.putExtra("SearchRecommed", mData.get(position).getLink());
					Log.e("SearchRecommed", mData.get(position).getLink());
					context.startActivity(intent);

				}
			});

			String url = mData.get(position).getPictureURL();
			// Picasso loads the picture resized to a square half the screen width, e.g. 540 by 540
			// on a 1080 px wide screen.
			Picasso.with(context).load(url).resize(getScreenWidth() / 2, getScreenWidth() / 2).into(holder.image);
			holder.name.setText(mData.get(position).getName());
			// The price is shown as the raw value after a "￥：" prefix, with no number formatting.
			holder.price.setText("￥：" + mData.get(position).getPrice());
		}
		return convertView;
	}

	protected int getScreenWidth() {
		return ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
	}

	class RecommedItemHolder {
		public LinearLayout layout;
		public ImageView image;
		public TextView name;
		public TextView price;

	}
}

/*
 * Binds a list of ListData items to grid cells, each showing a picture, a goods name and a price
 * with a yuan prefix. getView uses the view-holder pattern. A cell is inflated once, and its child
 * views are cached in an AroundGridViewHolder stored as the view's tag so later calls can reuse
 * them. Tapping a cell's picture opens GoodDetailsAcitivty with the item's link in the
 * "detailLink" extra. Pictures are loaded with Picasso and scaled from the width returned by
 * getScreenWidth.
 */
package com.cydavel.nature.modules.baseadapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydavel.nature.R;
import com.cydavel.nature.modle.item.classification.ListData;
import com.cydavel.nature.modules.baseview.GoodDetailsAcitivty;
import com.squareup.picasso.Picasso;

import java.util.List;

public class AroundGridViewAdapter extends BaseAdapter {
	public List<ListData> mData;
	public Context context;

	public AroundGridViewAdapter(List<ListData> list, Context context) {
		super();
		mData = list;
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
		// Ids are list positions, so an item's id changes when mData is reordered or earlier items
		// are removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		AroundGridViewHolder myHolder = null;
		// When there is nothing to show, the passed view is returned unchanged, and it may be
		// null.
		if (0 == getCount()) {
			return convertView;
		}
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_around_gridview, null);
			myHolder = new AroundGridViewHolder();
			myHolder.image = (ImageView) convertView
					.findViewById(R.id.around_gridview_imageview);

			myHolder.goodsName = (TextView) convertView
					.findViewById(R.id.around_gridview_goodsName);
			myHolder.price = (TextView) convertView
					.findViewById(R.id.around_gridview_price);

			convertView.setTag(myHolder);
		} else {
			// A recycled cell already carries the holder set when it was inflated, so no
			// findViewById lookups are repeated.
			myHolder = (AroundGridViewHolder) convertView.getTag();
		}

		// Bound on every call, since a recycled view shows another position
		myHolder.image.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						GoodDetailsAcitivty.class);
				intent.putExtra("detailLink", mData.get(position).getLink());
				Log.e("mData.get(position).getLink()", mData
						.get(position).getLink());
				context.startActivity(intent);
			}
		});

		String imageUrl = mData.get(position).getPicture();
		// Each picture is scaled to a square one third of the screen wide; for example, a 1080 px
		// wide screen gives 360 by 360.
		Picasso.with(context).load(imageUrl)
				.resize(getScreenWidth() / 3, getScreenWidth() / 3)
				.into(myHolder.image);
		myHolder.goodsName.setText(mData.get(position).getGoodsName());
		myHolder.price.setText("￥：" + mData.get(position).getPrice());
		Log.e("aaaaaaaaaaa", mData.get(position).getGoodsName());
		Log.e("aaaaaaaaaaa", mData.get(position).getPrice());

		int screenWidth = getScreenWidth();

		return convertView;
	}

	class AroundGridViewHolder {
		public ImageView image;
		public TextView goodsName;
		public TextView price;
	}

	/**
	 * Asks the window service for the default display's width in pixels on every call. getView
	 * calls it twice per cell.
	 */
	protected int getScreenWidth() {
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		int screenWidth = wm.getDefaultDisplay().getWidth();

		return screenWidth;
	}
}

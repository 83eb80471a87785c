/*
 * Binds ShopListData items to rows of the item_shoplist layout, each showing a picture, a name, an
 * introduction and a price. getView inflates a row only when no recycled view is passed in. It
 * caches the row's child views in a CopyOfShopList2ViewHolder kept as the view's tag, then fills
 * the row from the item at that position. Pictures are loaded through Picasso at their own size,
 * and rows have no click handling.
 */
package com.cydavel.nature.modules.baseadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydavel.nature.R;
import com.cydavel.nature.modle.item.ShopListData;
import com.squareup.picasso.Picasso;

import java.util.List;

public class CopyOfShopList2Adapter extends BaseAdapter {
	public List<ShopListData> mData;
	public Context context;

	public CopyOfShopList2Adapter(List<ShopListData> list, Context context) {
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CopyOfShopList2ViewHolder myHolder = null;
		// An empty list returns the given view untouched, and that view may be null.
		if (0 == getCount()) {
			return convertView;
		}
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_shoplist, null);
			myHolder = new CopyOfShopList2ViewHolder();
			myHolder.image = (ImageView) convertView
					.findViewById(R.id.item_shoplist_imageView);
			myHolder.name = (TextView) convertView
					.findViewById(R.id.item_shoplist_name);
			myHolder.introduction = (TextView) convertView
					.findViewById(R.id.item_shoplist_introduction);
			myHolder.price = (TextView) convertView
					.findViewById(R.id.item_shoplist_price);
			convertView.setTag(myHolder);
		} else {
			// A recycled row reuses the holder stored in its tag instead of searching the layout
			// again.
			myHolder = (CopyOfShopList2ViewHolder) convertView.getTag();
		}
		String imageUrl = mData.get(position).getPictureURL();

		Picasso.with(context).load(imageUrl).into(myHolder.image);
		myHolder.introduction.setText(mData.get(position).getIntroduction());
		myHolder.name.setText("月成交" + (mData.get(position).getNumber()) + "笔"
				+ "   评价" + "   ");
		myHolder.name.setText(mData.get(position).getName());
		// The price string is shown exactly as the item gives it, without the yuan prefix that the
		// other adapters in this package add.
		myHolder.price.setText(mData.get(position).getPrice());

		return convertView;
	}

	class CopyOfShopList2ViewHolder {
		public ImageView image;
		public TextView introduction;
		public TextView name;
		public TextView price;

	}

	/**
	 * Returns the default display's width in pixels, read from the window service on each call.
	 */
	protected int getScreenWidth() {
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		int screenWidth = wm.getDefaultDisplay().getWidth();

		return screenWidth;
	}
}

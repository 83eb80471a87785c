/*
 * Binds lstGood items to rows of the item_shoplist3 layout, each showing a picture, a name, an
 * introduction and a price with a yuan prefix. getView reuses recycled rows through a
 * ShopList3ViewHolder kept as the row's tag and fills the row from mData at that position. Tapping
 * a row opens SecondHomeWebActivity with the item's link in the "SecClassLink" extra. Picasso
 * loads the picture and sizes it from getScreenWidth.
 */
package com.cydavel.nature.modules.baseadapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydavel.nature.R;
import com.cydavel.nature.modle.item.lstGood;
import com.cydavel.nature.modules.home.shopsourceweb.SecondHomeWebActivity;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ShopList3Adapter extends BaseAdapter {
	public List<lstGood> mData;
	public Context context;

	public ShopList3Adapter(List<lstGood> list, Context context) {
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ShopList3ViewHolder myHolder = null;
		// For an empty list the passed view is returned as it is, and it can be null.
		if (0 == getCount()) {
			return convertView;
		}
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_shoplist3, null);
			myHolder = new ShopList3ViewHolder();

			myHolder.name = (TextView) convertView.findViewById(R.id.goodsName);
			myHolder.container = (RelativeLayout) convertView
					.findViewById(R.id.goods);
			myHolder.price = (TextView) convertView
					.findViewById(R.id.goodsMoney);
			myHolder.introduction = (TextView) convertView
					.findViewById(R.id.goodsIntrodction);
			myHolder.image = (ImageView) convertView.findViewById(R.id.item_iv);

			convertView.setTag(myHolder);
		} else {
			myHolder = (ShopList3ViewHolder) convertView.getTag();
		}
		String imageUrl = mData.get(position).getPictureURL();
		// Scales the picture to a square half the screen wide; for example, 1080 px gives 540 by
		// 540.
		Picasso.with(context).load(imageUrl)
				.resize(getScreenWidth() / 2, getScreenWidth() / 2)
				.into(myHolder.image);
		myHolder.name.setText(mData.get(position).getName());
		myHolder.introduction.setText(mData.get(position).getIntroduction());
		myHolder.price.setText("￥：" + mData.get(position).getPrice());

		// The listener is set anew on each bind because the row may have been recycled from
		// another position. The final position is captured for the click.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						SecondHomeWebActivity.class);
				intent.putExtra("SecClassLink", mData.get(position).getLink());
				context.startActivity(intent);
			}
		});

		return convertView;
	}

	class ShopList3ViewHolder {
		public ImageView image;
		public TextView introduction;
		public TextView name;
		public TextView price;
		public RelativeLayout container;
	}

	/**
	 * Asks the window service for the default display's width in pixels on every call.
	 */
	protected int getScreenWidth() {
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		int screenWidth = wm.getDefaultDisplay().getWidth();

		return screenWidth;
	}
}

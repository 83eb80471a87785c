/*
 * Binds ShopListData items to rows of the item_secclass_listview layout, each showing a cover
 * image, a name and a price. Rows follow the view-holder pattern, with child views cached in a
 * ShopList2ViewHolder stored as the row's tag. Tapping anywhere on a row opens
 * GoodsDetailsActivity with the item's shop id and goods id in the "shopId" and "goodsId" extras.
 * Picasso loads the cover and sizes it from getScreenWidth.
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
import com.cydavel.nature.modle.item.ShopListData;
import com.cydavel.nature.modules.goodsdetail.GoodsDetailsActivity;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ShopList2Adapter extends BaseAdapter {
	public List<ShopListData> mData;
	public Context context;

	public ShopList2Adapter(List<ShopListData> list, Context context) {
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
		ShopList2ViewHolder myHolder = null;
		// When there are no items, the incoming view is returned unchanged, and it may be null.
		if (0 == getCount()) {
			return convertView;
		}
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_secclass_listview, null);
			myHolder = new ShopList2ViewHolder();

			myHolder.name = (TextView) convertView.findViewById(R.id.goodsName);
			myHolder.container = (RelativeLayout) convertView
					.findViewById(R.id.relativelayout);
			myHolder.price = (TextView) convertView
					.findViewById(R.id.second_cla_tvMoney);
			myHolder.image = (ImageView) convertView
					.findViewById(R.id.second_cla_iv);

			convertView.setTag(myHolder);
		} else {
			myHolder = (ShopList2ViewHolder) convertView.getTag();
		}
		String imageUrl = mData.get(position).getGoodsImgCover();
		// Resizes the cover to the full screen width by two fifths of that width; for example,
		// 1080 px wide gives 1080 by 432.
		Picasso.with(context).load(imageUrl)
				.resize(getScreenWidth(), getScreenWidth() * 2 / 5)
				.into(myHolder.image);
		myHolder.name.setText(mData.get(position).getName());
		myHolder.price.setText("￥：" + mData.get(position).getPrice());
		// The listener is replaced on every call because a recycled row may now stand for a
		// different position. position is final so the anonymous listener can capture it.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, GoodsDetailsActivity.class);
				intent.putExtra("shopId", mData.get(position).getShopId());

				intent.putExtra("goodsId", mData.get(position).getGoodsId());
				context.startActivity(intent);
			}
		});

		return convertView;
	}

	class ShopList2ViewHolder {
		public ImageView image;
		public TextView name;
		public TextView price;

		public RelativeLayout container;
	}

	/**
	 * Reads the default display's width in pixels on each call. getView calls it twice per row.
	 */
	protected int getScreenWidth() {
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		int screenWidth = wm.getDefaultDisplay().getWidth();

		return screenWidth;
	}
}

/*
 * Binds a flat list of goods to rows showing a cover picture, name and price. Inflated rows are
 * reused through a ListHolder kept in the view tag. Every row is forced to a square as wide as the
 * screen. The cover is scaled to the full screen width and two fifths of that width in height.
 */
package com.cydavel.nature.modules.category.shoplist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydavel.nature.R;
import com.cydavel.nature.modle.item.classification.ListData;
import com.squareup.picasso.Picasso;

import java.util.List;

public class SecClassificationListAdapter extends BaseAdapter {

	public List<ListData> mData;

	public Context context;

	public SecClassificationListAdapter(List<ListData> mData, Context context) {

		this.mData = mData;
		this.context = context;
	}

	@Override
	public int getCount() {
		return mData.size();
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

		// When the list is empty nothing is bound, and the incoming view, possibly null, is
		// returned unchanged.
		if (getCount() != 0) {

			ListHolder holder = null;

			if (view == null) {

				view = LayoutInflater.from(context).inflate(R.layout.item_secclass_listview, null);

				holder = new ListHolder();

				holder.itemLayout = (RelativeLayout) view.findViewById(R.id.relativelayout);
				holder.goodsImage = (ImageView) view.findViewById(R.id.second_cla_iv);
				holder.goodsNameText = (TextView) view.findViewById(R.id.goodsName);
				holder.priceText = (TextView) view.findViewById(R.id.second_cla_tvMoney);

				view.setTag(holder);
			} else {
				holder = (ListHolder) view.getTag();
			}

			String GoodsPicUrl = mData.get(i).getGoodsImgCover();
			// On a 1080 px wide screen the cover becomes 1080 by 432 px.
			Picasso.with(context).load(GoodsPicUrl).resize(this.getScreenWidth(), this.getScreenWidth() * 2 / 5)
					.into(holder.goodsImage);

			holder.goodsNameText.setText(mData.get(i).getGoodsName());
			// The price is set as it comes, without the currency prefix that the other goods
			// adapters add.
			holder.priceText.setText(mData.get(i).getPrice());

			int screenWidth = getScreenWidth();
			// Replaces the row's layout params on each bind, so a 1080 px screen gives a 1080 by
			// 1080 px row whatever size the item layout declares.
			AbsListView.LayoutParams param = new AbsListView.LayoutParams(screenWidth, screenWidth);
			view.setLayoutParams(param);

		}

		return view;
	}

	class ListHolder {

		public RelativeLayout itemLayout;
		public ImageView goodsImage;
		public TextView goodsNameText;
		public TextView priceText;

	}

	/**
	 * Asks the window manager for the display width on every call, with no caching, so one bind
	 * queries it three times.
	 */
	protected int getScreenWidth() {

		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

		return wm.getDefaultDisplay().getWidth();

	}
}

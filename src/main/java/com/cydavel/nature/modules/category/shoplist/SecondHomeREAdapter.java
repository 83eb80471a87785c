/*
 * Binds a list of ShopListData to goods rows showing a cover, name and price. Tapping a row opens
 * SecondHomeWebActivity with that item's link under "HomeSecLIST". Rows are recycled through a
 * HomeHolder in the view tag. The click listener is attached once per inflated row and reads its
 * position from the layout's tag.
 */
package com.cydavel.nature.modules.category.shoplist;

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
import com.cydavel.nature.modules.home.shopsourceweb.SecondHomeWebActivity;
import com.squareup.picasso.Picasso;

import java.util.List;

public class SecondHomeREAdapter extends BaseAdapter {

	public List<ShopListData> mData;

	public Context context;

	public SecondHomeREAdapter(List<ShopListData> mData, Context context) {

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

			HomeHolder holder = null;

			if (view == null) {

				view = LayoutInflater.from(context).inflate(R.layout.item_secclass_listview, null);

				holder = new HomeHolder();
				holder.layout = (RelativeLayout) view.findViewById(R.id.relativelayout);
				holder.nameText = (TextView) view.findViewById(R.id.goodsName);
				holder.priceText = (TextView) view.findViewById(R.id.second_cla_tvMoney);
				holder.image = (ImageView) view.findViewById(R.id.second_cla_iv);
				// One listener per inflated row, shared by every position that row later shows.
				holder.layout.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// 位置在每次绑定时写入 tag，复用的条目也能打开正确的链接
						int position = (Integer) v.getTag();
						Intent intent = new Intent(context, SecondHomeWebActivity.class);
						intent.putExtra("HomeSecLIST", mData.get(position).getLink());
						context.startActivity(intent);
					}
				});
				view.setTag(holder);
			} else {
				holder = (HomeHolder) view.getTag();
			}

			// The position is stored as an Integer, matching the cast in the click handler.
			holder.layout.setTag(i);

			String CatePicUrl = mData.get(i).getGoodsImgCover();
			// The cover is scaled to the full screen width by two fifths of it, for example 1080
			// by 432 px; if Picasso cannot load it, the shoplist_bg drawable is shown.
			Picasso.with(context).load(CatePicUrl).resize(this.getScreenWidth(), this.getScreenWidth() * 2 / 5)
					.error(R.drawable.shoplist_bg).into(holder.image);

			holder.nameText.setText(mData.get(i).getName());
			// The price is prefixed with the currency sign and a full-width colon.
			holder.priceText.setText("￥：" + mData.get(i).getPrice());
		}

		return view;
	}

	class HomeHolder {

		public RelativeLayout layout;
		public TextView nameText;
		public TextView priceText;
		public ImageView image;
	}

	/**
	 * Reads the display width on every call with no caching, so each bind asks twice.
	 */
	protected int getScreenWidth() {

		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

		return wm.getDefaultDisplay().getWidth();

	}

}

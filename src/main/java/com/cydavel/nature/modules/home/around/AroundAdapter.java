/*
 * Binds each nearby shop to a list row: the shop name, a more button that opens ShopList3Activity
 * for that shop, and a horizontal strip with one cell per product. getView reuses row views
 * through a ViewHolder kept in the view's tag and rebuilds the product strip on every bind.
 * Tapping a product cell opens GoodDetailsAcitivty with that product's link.
 */
package com.cydavel.nature.modules.home.around;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydavel.nature.R;
import com.cydavel.nature.modle.item.AroundData;
import com.cydavel.nature.modle.item.classification.ListData;
import com.cydavel.nature.modules.baseview.GoodDetailsAcitivty;
import com.cydavel.nature.modules.baseview.ShopList3Activity;
import com.squareup.picasso.Picasso;

import java.util.List;

public class AroundAdapter extends BaseAdapter{

	/**
	 * Held by reference and read on every getCount and getView call, so it must not be null.
	 */
	public List<AroundData> mData;
	public Context context;
	private LayoutInflater layoutInflater;

	public AroundAdapter(List<AroundData> mData, Context context) {
		super();
		this.mData = mData;
		this.context = context;
		layoutInflater=LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		return this.mData.size();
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

			ViewHolder holder = null;
			// Only a new row is inflated and has its children looked up; a recycled row gets its
			// holder back from the tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_around_listview, null);
				holder = new ViewHolder();
				holder.shopImage = (ImageView) convertView.findViewById(R.id.around_shopImage);
				holder.shopName = (TextView) convertView.findViewById(R.id.around_shopName);
				holder.gridLayout = (LinearLayout) convertView.findViewById(R.id.hscrollview);
				holder.moreButton = (TextView) convertView.findViewById(R.id.around_more);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();

			}
			// 复用的行也要绑定当前位置的店铺
			holder.moreButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent detailIntent = new Intent(context,ShopList3Activity.class);
					detailIntent.putExtra("shopId", mData.get(position).getId());
					detailIntent.putExtra("shopName",  mData.get(position).getShopName());
					context.startActivity(detailIntent);

				}
			});
		holder.shopName.setText(mData.get(position).getShopName());
		// Removes the cells left by the row's previous shop; without this a recycled row would
		// pile up products from several shops.
		holder.gridLayout.removeAllViews();
	
		for (final ListData pr : mData.get(position).getLstData())  {
			View view = layoutInflater.inflate(R.layout.item_around_gridview,null);
			ImageView pic = (ImageView) view.findViewById(R.id.around_gridview_imageview);
			TextView goodsName = (TextView) view.findViewById(R.id.around_gridview_goodsName);
			TextView price =  (TextView) view.findViewById(R.id.around_gridview_price);
			String imageURL = pr.getPicture();
			// Images are scaled to a square a third of the screen wide, e.g. 360 x 360 px on a
			// 1080 px wide screen.
			Picasso.with(context).load(imageURL).resize(getScreenWidth()/3, getScreenWidth()/3).into(pic);
			goodsName.setText(pr.getGoodsName());
			price.setText("￥ "+pr.getPrice());
			// Each cell's listener captures its own product, so a tap opens the right link however
			// the row is recycled.
			view.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,GoodDetailsAcitivty.class);
					intent.putExtra("detailLink", pr.getLink());
					context.startActivity(intent);
				}
			});
			holder.gridLayout.addView(view);
		}	
	}
		// With an empty list nothing is bound and convertView is returned as given.
		return convertView;
	}
	
	  
	 /**
	  * Width in pixels of the default display, read again on every call.
	  */
	 protected int getScreenWidth() {
	    return ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
	        .getDefaultDisplay().getWidth();
	}
	class ViewHolder {
		public TextView shopName;
		public ImageView shopImage;
		public TextView moreButton;
		public LinearLayout gridLayout;
	}
	
	
	
	
	
}

/*
 * Presents grouped goods as one flat list. Each SecondClassificationListData group becomes a title
 * row followed by one row per goods entry in its getLstData list. getCount and getCurrentItemData
 * walk the groups in the same order, so a list position maps to a TempItem copy of either a group
 * (type 0) or a goods entry (type 1). getView, getItem and getItemViewType all go through that
 * mapping. Title rows open ShopList2Activity with the group id as "brandId"; goods rows open
 * MyRecommedWebActivity with the goods link as "recommed1".
 */
package com.cydavel.nature.modules.category.shoplist;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydavel.nature.R;
import com.cydavel.nature.modle.TempItem;
import com.cydavel.nature.modle.item.classification.ListData;
import com.cydavel.nature.modle.item.classification.SecondClassificationListData;
import com.cydavel.nature.modules.baseview.MyRecommedWebActivity;
import com.cydavel.nature.modules.baseview.ShopList2Activity;
import com.squareup.picasso.Picasso;

import java.util.List;

public class SecondClassificationAdapter extends BaseAdapter{
	public List<SecondClassificationListData> mData;
	public Context context; 
	private Object currentItemData;
	/**
	 * Screen width in pixels, or -1 until getScreenWidth first reads it; later calls reuse it.
	 */
	private int displayWidth = -1;


	public SecondClassificationAdapter(List<SecondClassificationListData> mData, Context context) {
		this.mData = mData;
		this.context = context;
	}

	/**
	 * The count is the number of groups plus the number of goods across them; groups holding 2 and
	 * 3 goods give 1 + 2 + 1 + 3 = 7.
	 */
	@Override
	public int getCount() {
		int count = 0;
		for (int i = 0; i < mData.size(); i++) {
			count++;//把每一组的组名也看作是一项数据
			for (int j = 0; j < mData.get(i).getLstData().size(); j++) {
				count++;//把每一组的内容也看作是一项数据
			}
		}
		return count;
	}
	/**
	 * 两种条目类型：0 为分组标题，1 为商品
	 */
	@Override
	public int getViewTypeCount() {
		return 2;
	}
	@Override
	public int getItemViewType(int position) {
		// The type is 0 or 1 and must stay below getViewTypeCount, which the list uses to sort
		// rows for recycling.
		return getCurrentItemData(position).getType();
	}

	@Override
	public Object getItem(int position) {
		return getCurrentItemData(position);
	}

	@Override
	public long getItemId(int id) {
		// Every row reports id 0.
		return 0;
	}
	/**
	 * Walks the rows in the same order that getCount counts them and builds a new TempItem on each
	 * call, so a lookup costs time linear in the position. With groups of 2 and 3 goods, positions
	 * 0 and 3 are the two titles, 1 and 2 are the first group's goods, and 4 to 6 the second
	 * group's.
	 */
	private TempItem getCurrentItemData(int position) {
		int currentPosition = 0;
		for (int i = 0; i < mData.size(); i++) {
			if (position == currentPosition){
				SecondClassificationListData itemData = mData.get(i);
				TempItem tempItem = new TempItem();
				tempItem.setTitle(mData.get(i).getTitle());
				tempItem.setType(0);
				tempItem.setLink(mData.get(i).getLink());
				tempItem.setId(mData.get(i).getId());

				tempItem.setItemData(itemData);
				return tempItem;
			}
			currentPosition++;
			for (int j = 0; j < mData.get(i).getLstData().size(); j++) {
				if (position == currentPosition) {
					ListData listData = mData.get(i).getLstData().get(j);
					TempItem tempItem = new TempItem();
					tempItem.setType(1);
					tempItem.setGoodsName(mData.get(i).getLstData().get(j).getGoodsName()); 
					tempItem.setIntroduction(mData.get(i).getLstData().get(j).getIntroduction());
					tempItem.setPrice(mData.get(i).getLstData().get(j).getPrice());
					tempItem.setGoodsImgCover(mData.get(i).getLstData().get(j).getGoodsImgCover());
					tempItem.setLink(mData.get(i).getLstData().get(j).getLink());
					tempItem.setId(mData.get(i).getLstData().get(j).getGoodsId());
					tempItem.setItemData(listData);
					
					return tempItem;
				}
				currentPosition++;
			}
		}
		// Reached only when the position is at or beyond getCount.
		return null;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// convertView is ignored, and a new row is inflated on every call.
		View currentView = null;

		final TempItem currentItem = getCurrentItemData(position);

		if (currentItem.getType() == 0) {
			currentView = LayoutInflater.from(context).inflate(R.layout.item_goodslist, null);
			TextView title = (TextView) currentView.findViewById(R.id.cla_title);
			final ImageView iv_more = (ImageView) currentView.findViewById(R.id.cla_iv_more);
			title.setText(currentItem.getTitle());
            
			// The handler captures this row's currentItem directly; because rows are never reused,
			// it cannot point at a different position.
			currentView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					    Intent i1=new Intent(context,ShopList2Activity.class);
	                    i1.putExtra("brandId",currentItem.getId());
	                    Log.e("item.getLink()", currentItem.getId());
	                    context.startActivity(i1);	
				}
			});

		} else if (1 == currentItem.getType()) {
			currentView = LayoutInflater.from(context).inflate(R.layout.item_secclass_listview, null);
			TextView item_name = (TextView) currentView.findViewById(R.id.goodsName);
			RelativeLayout itemLayout = (RelativeLayout) currentView.findViewById(R.id.relativelayout);
            TextView item_price = (TextView) currentView.findViewById(R.id.second_cla_tvMoney);
            ImageView item_iv = (ImageView) currentView.findViewById(R.id.second_cla_iv);
            
            
            item_name.setText(currentItem.getGoodsName());
            // Prefixes the price with the currency sign and a full-width colon.
            item_price.setText("￥："+currentItem.getPrice());
            
            String GoodsPicUrl = currentItem.getGoodsImgCover();
            // The cover is scaled to the screen width and two fifths of it, for example 1080 by
            // 432 px.
            Picasso.with(context).load(GoodsPicUrl)
					.resize(this.getScreenWidth(),this.getScreenWidth()*2/5)
					.into(item_iv);

            // The item stored in the tag is read back by the click handler, which opens its link.
            itemLayout.setTag(currentItem);
            itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    TempItem itemTag = (TempItem)v.getTag();
                    Intent intent = new Intent(context,MyRecommedWebActivity.class);
                    intent.putExtra("recommed1",itemTag.getLink());
                    context.startActivity(intent);
                }
            });

        }

		return currentView;
	}
	protected int getScreenWidth(){
		// -1 marks the width as not yet read, so the display is queried once per adapter.
		if(displayWidth==-1){
			WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

			displayWidth = wm.getDefaultDisplay().getWidth();//获取宽度
		}

		return displayWidth;
	}
}

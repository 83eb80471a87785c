/*
 * Feeds the home page's column grid. Each cell shows a picture that Picasso loads from the item's
 * URL, plus the item's title. Cells are reused through a holder kept in the view's tag. Each cell
 * is sized to a fifth of the screen width, plus the title's layout height.
 */
package com.cydavel.nature.modules.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydavel.nature.R;
import com.cydavel.nature.modle.item.ColumnsListData;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ColumnsListAdapter extends BaseAdapter {
	class ColumnsListViewHolder {
		public ImageView image;
		public TextView title;

	}

	public List<ColumnsListData> mData;
	public Context context;
	private LayoutInflater inflater;

	public ColumnsListAdapter(List<ColumnsListData> data, Context context) {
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
	public View getView(int position, View convertView, ViewGroup parent) {
		// With an empty list nothing is bound, and convertView is returned as it came.
		if (getCount() != 0) {
			ColumnsListViewHolder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_columnslist, null);
				holder = new ColumnsListViewHolder();
				
				holder.image = (ImageView) convertView.findViewById(R.id.iv_classification);
				holder.title = (TextView) convertView
						.findViewById(R.id.tv_classification);
				
				
				convertView.setTag(holder);
			} else {
				// A recycled cell already carries its holder, so no lookups by id are repeated.
				holder = (ColumnsListViewHolder) convertView.getTag();
			}

			String image = mData.get(position).getPicture();
			
			
			Picasso.with(context).load(image).into(holder.image);
			holder.title.setText(mData.get(position).getTitle());
			
			// Only a fixed height in the item layout gives a pixel value here; wrap_content or
			// match_parent yield negative constants.
			int height =holder.title.getLayoutParams().height;
			
			// On a screen 1080 px wide with a 60 px title, each cell is 216 px wide and 276 px
			// tall.
			convertView.setLayoutParams(new AbsListView.LayoutParams(
					getScreenWidth() / 5, getScreenWidth() / 5+height));//5为灵活数值，适当调整，如果图片尺寸能得到，建议采用getScreenWidth()/图片宽*tv宽的换算
			
		}
		return convertView;
	}
	/**
	 * Width in pixels of the default display, read again on every call.
	 */
	protected int getScreenWidth() {
	    return ((WindowManager) context
	            .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
	            .getWidth();
	}
}

/*
 * Adapter that shows SearchData names in a grid, one TextView cell per item, reusing recycled
 * cells through a holder kept in the view tag.
 */
package com.cydavel.nature.modules.home.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cydavel.nature.R;
import com.cydavel.nature.modle.item.SearchData;

import java.util.List;

/**
 * 
 * @function: 搜索Adapter
 */

public class SearchAdapter extends BaseAdapter {
	public Context context;
	public List<SearchData> mData;

	public SearchAdapter(List<SearchData> mData, Context context) {
		this.mData = mData;
		this.context = context;
	}

	@Override
	public int getCount() {
		// mData must not be null; an empty list gives zero cells.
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
	public View getView(int position, View convertView, ViewGroup parent) {
		if (getCount() != 0) {
			SearchItemHolder holder = null;
			// A new cell is inflated only when no recycled view is passed in; otherwise its holder
			// is read back from the tag.
			if (null == convertView) {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_search, null);
				holder = new SearchItemHolder();
				holder.textView = (TextView) convertView.findViewById(R.id.item_search_textView);
				convertView.setTag(holder);
			} else {
				holder = (SearchItemHolder) convertView.getTag();
			}
			holder.textView.setText(mData.get(position).getName());
			int screenWidth = getScreenWidth();
			// Each cell is made square at a third of the screen width, e.g. a 1080 px wide screen
			// gives 360 by 360.
			convertView.setLayoutParams(new AbsListView.LayoutParams(screenWidth / 3, screenWidth / 3));
		}
		return convertView;
	}

	protected int getScreenWidth() {
		return ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
	}

	class SearchItemHolder {
		public TextView textView;
	}

}

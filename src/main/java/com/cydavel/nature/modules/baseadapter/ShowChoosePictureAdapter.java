/*
 * Feeds a picture-picking grid from a list of image paths. It adds one extra cell while fewer than
 * nine images are chosen. Cells reuse a ShowPictureHolder kept as the view's tag.
 */
package com.cydavel.nature.modules.baseadapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.cydavel.nature.R;
import com.cydavel.nature.adapter.ShowPictureHolder;

import java.util.ArrayList;

public class ShowChoosePictureAdapter extends BaseAdapter {

	private ArrayList<String> imgs;
	private LayoutInflater layoutInflater;

	public ShowChoosePictureAdapter(Activity context, ArrayList<String> imgs) {
		this.imgs = imgs;
		layoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// Caps the grid at nine cells: 3 images give 4 cells, and 9 or more images give 9 cells
		// with no extra one.
		return imgs.size() < 9 ? imgs.size() + 1 : 9;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(final int i, View v, ViewGroup parent) {
		ShowPictureHolder holder;
		if (v == null) {
			v = layoutInflater.inflate(R.layout.item_picture_iv, null);
			holder = new ShowPictureHolder(v);
			v.setTag(holder);
		} else {
			holder = (ShowPictureHolder) v.getTag();

		}
		holder.setPosition(i);
		// The cell just past the last image (index 3 when there are 3 images) is reset through
		// resetPicture. Every other index shows the image at that index.
		if (i == imgs.size() && imgs.size() != 9) {
			holder.resetPicture();
		} else {
			holder.showPicture(imgs.get(i));
		}
		return v;

	}

}

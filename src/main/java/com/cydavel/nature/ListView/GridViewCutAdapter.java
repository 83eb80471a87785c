/*
 * Backs a picture-picking grid with a list of local file paths plus one trailing add tile, drawing
 * each path through Universal Image Loader with a delete badge per picture. The list passed in is
 * used directly, so removeView and swapView change the caller's list. Drag reordering runs in
 * steps: hideView marks the dragged cell invisible, swapView moves the path and the mark to the
 * target, and showHideView clears the mark; each step calls notifyDataSetChanged so the grid
 * redraws.
 */
package com.cydavel.nature.ListView;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cydavel.nature.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.util.ArrayList;

public class GridViewCutAdapter extends BaseAdapter {
	/**
	 * Position drawn invisible during a drag; -1 matches no cell.
	 */
	private int hidePosition = -1;
	private LayoutInflater layoutInflater;
	private ArrayList<String> imgs;
	private Activity activity;
	private Context context;
	@SuppressWarnings("unchecked")
	public GridViewCutAdapter(Activity activity,ArrayList<String> imgs ) {
		this.imgs=imgs;
		layoutInflater = LayoutInflater.from(activity);
		this.activity = activity;
	}

	@Override
	public int getCount() {
		// One extra slot for the add tile, cut back when six paths are held: 5 paths give 6 cells
		// with the add tile last, while 6 paths give 7, cut to 6, so no add tile shows.
		int i = imgs.size() + 1;
		if (i == 7){
			i = 6;
		}
		return i;
	}

	@Override
	public String getItem(int position) {
		return imgs.get(position);

	}

	@Override
	public long getItemId(int id) {
		return id;
	}

    public void addItem(ArrayList<String> drr) {

        notifyDataSetChanged();
    }

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A fresh view is inflated on every call and convertView is ignored, so visibility changes
		// from an earlier cell never carry over.
		convertView = layoutInflater.inflate(R.layout.item_select_picture, null);
		convertView.setTag("last");

		RelativeLayout relativeLayout = (RelativeLayout) convertView.findViewById(R.id.relative);
		ImageView iv = (ImageView) convertView.findViewById(R.id.show_picture_iv);
		ImageView iv_delect = (ImageView) convertView.findViewById(R.id.delect);

		// Up to five paths, the cell at index imgs.size() is the add tile; with 3 paths, positions
		// 0 to 2 are pictures and 3 is the plus icon.
		if (imgs.size() <= 5) {
			if (position == imgs.size()) {

				iv.setScaleType(ImageView.ScaleType.CENTER); // 这里设置加号不被裁剪
				iv.setImageResource(R.drawable.addphoto);

				iv_delect.setVisibility(View.INVISIBLE);
			} else {
				String imgs_out = imgs.get(position);
				// Paths are local files, so they get the file scheme Universal Image Loader needs
				// to read them.
				final String imagePath = ImageDownloader.Scheme.FILE.wrap(imgs.get(position));
				DisplayImageOptions options = new DisplayImageOptions.Builder()
						.showImageOnLoading(R.drawable.friends_sends_pictures_no)
						.showImageOnFail(R.drawable.friends_sends_pictures_no)
						.cacheInMemory(true)
						.bitmapConfig(Bitmap.Config.RGB_565)//设置为RGB565比起默认的ARGB_8888要节省大量的内存
						.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
						.considerExifParams(true)
						.build();
				ImageLoader.getInstance().displayImage(imagePath, iv,options);
				iv_delect.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The captured position stays right because removal redraws the grid and
						// rebuilds every cell.
						removeView(position);
					}
				});

			}

		} else {
			// With six or more paths, the cell at index imgs.size() has all its views removed from
			// layout.
			if(position == imgs.size()){
				relativeLayout.setVisibility(View.GONE);
				iv.setVisibility(View.GONE);
				iv_delect.setVisibility(View.GONE);
				notifyDataSetChanged();
			}else {
				final String imagePath = ImageDownloader.Scheme.FILE.wrap(imgs.get(position));
				DisplayImageOptions options = new DisplayImageOptions.Builder()
						.showImageOnLoading(R.drawable.friends_sends_pictures_no)
						.showImageOnFail(R.drawable.friends_sends_pictures_no)
						.cacheInMemory(true)
						.bitmapConfig(Bitmap.Config.RGB_565)//设置为RGB565比起默认的ARGB_8888要节省大量的内存
						.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
						.considerExifParams(true)
						.build();
				ImageLoader.getInstance().displayImage(imagePath, iv,options);
				iv_delect.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						removeView(position);
					}
				});
			}

		}
		if (position == hidePosition) {
			convertView.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

	/** 隐藏要拖拽的ITEM */
	public void hideView(int pos) {
		hidePosition = pos;
		notifyDataSetChanged();
	}

	/** 显示放下的ITEM */
	public void showHideView() {
		hidePosition = -1;
		notifyDataSetChanged();
	}

	/** 移除拖拽的ITEM */
	public void removeView(int pos) {
		imgs.remove(pos);
		notifyDataSetChanged();
	}

	/** 拖拽ITEM的顺序 */
	public void swapView(int draggedPos, int destPos) {
		// Moves onto or from the add-tile index are ignored, so that tile stays last.
		if(destPos != imgs.size() && draggedPos != imgs.size()){

			// 从前向后拖动，其他item的位置依次前移
			if (draggedPos < destPos) {
				// Insert after the target, then remove the old index. Example: [A,B,C,D] dragging
				// 1 to 3 gives [A,B,C,D,B], then [A,C,D,B].
				imgs.add(destPos + 1, getItem(draggedPos));
				imgs.remove(draggedPos);
			}
			// 从后向前拖动，其他item的位置依次后移
			else if (draggedPos > destPos) {
				// Inserting at the target shifts the original up one, so it is removed at
				// draggedPos + 1. Example: [A,B,C,D] dragging 3 to 1 gives [A,D,B,C,D], then
				// [A,D,B,C].
				imgs.add(destPos, getItem(draggedPos));
				imgs.remove(draggedPos + 1);
			}
			// The hidden mark follows the dragged item so it stays invisible at its new index
			// until showHideView.
			hidePosition = destPos;
			notifyDataSetChanged();

		}
	}

}

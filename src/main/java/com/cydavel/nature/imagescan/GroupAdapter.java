/*
 * Lists image folders in a grid, each cell showing a cover image, a title and a picture count
 * taken from an ImageFolder. getView reuses cells through a ViewHolder kept in the view tag and
 * loads the cover with the shared ImageLoader.
 */
package com.cydavel.nature.imagescan;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cydavel.nature.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.util.List;

/**
 * 图片组首页Item适配器
 * 
 */
public class GroupAdapter extends BaseAdapter {

	private List<ImageFolder> list;
	protected LayoutInflater mInflater;

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int i) {
		return list.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	public GroupAdapter(Context context, List<ImageFolder> list) {
		this.list = list;
		this.mInflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageFolder folder = list.get(position);
		// The value returned by getName is wrapped as a file URI and loaded as the cover image,
		// while getPath supplies the title text.
		final String path = folder.getName();

		ViewHolder viewHolder = null;
		// Only a freshly inflated cell pays for the three findViewById lookups; recycled cells
		// take the holder from their tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.grid_group_item, null);
			viewHolder.image = (MyImageView) convertView.findViewById(R.id.group_image);
			viewHolder.title = (TextView) convertView.findViewById(R.id.group_title);
			viewHolder.count = (TextView) convertView.findViewById(R.id.group_count);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.title.setText(folder.getPath());
		// The count is an int and goes through Integer.toString; passing it to setText directly
		// would be read as a string resource id.
		viewHolder.count.setText(Integer.toString(folder.getCount()));
		

		/* 填充图片资源 */
		String url = ImageDownloader.Scheme.FILE.wrap(path);
		// Same options as the picture grids: one placeholder for loading and failure, integer
		// subsampling, RGB_565, EXIF rotation, memory cache.
		DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.friends_sends_pictures_no).showImageOnFail(R.drawable.friends_sends_pictures_no)
				.cacheInMemory(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT).bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.build();// 构建完成
		ImageLoader.getInstance().displayImage(url, viewHolder.image, options);
		
		return convertView;
	}

	public static class ViewHolder {
		public MyImageView image;
		public TextView title;
		public TextView count;

	}

}

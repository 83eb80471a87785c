/*
 * Drives a grid of local image paths with a tick limit of six that includes the pictures already
 * held in imgs2. Each bound cell gets its thumbnail and a checkbox whose click handler shares one
 * count with every other cell. The handler also rewrites the done button's "n/6" label and records
 * the tick in a position-keyed map. getImgsList turns the ticked positions back into paths,
 * appended to imgs2.
 */
package com.cydavel.nature.imagescan;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;

import com.cydavel.nature.R;
import com.valremex.utils.ToastUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 图片item的适配器
 */
public class Child3Adapter extends BaseAdapter {

	private List<String> list;
	protected LayoutInflater mInflater;
	private Activity activity;
	/* 保存选择状态 */
	private HashMap<Integer, Boolean> mSelectMap = new HashMap<Integer, Boolean>();
	ArrayList<String> imgs2;
	List<Integer> listCount = new ArrayList<Integer>();
	private Button btnChoose;

	/**
	 * Seeding count with imgs2.size() means, for example, five paths passed in leave room for a
	 * single new tick; imgs2 stays the list that getImgsList returns.
	 */
	public Child3Adapter(Activity activity, List<String> list, ArrayList<String> imgs2, Button btnChoose) {
		this.list = list;
		this.imgs2 = imgs2;
		this.mInflater = LayoutInflater.from(activity);
		this.activity = activity;
		count = imgs2.size();
		this.btnChoose = btnChoose;

	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Though declared here, this initializer runs before the constructor body, which then
	 * overwrites the value.
	 */
	int count = 0;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final String path = list.get(position);
		ViewHolder viewHolder;

		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.grid_child_item, null);
			viewHolder = new ViewHolder();
			viewHolder.image = (MyImageView) convertView.findViewById(R.id.child_image);
			viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.child_checkbox);
			convertView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.image.setTag(path);

		final ViewHolder viewHolder2 = viewHolder;

		// 点击checkbox
		viewHolder2.checkBox.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				final CheckBox checkbox = (CheckBox) v;
				if (checkbox.isChecked()) {
					// The tick is refused once count reaches six: the box is unticked again, a
					// toast shows and the method returns before the label or map change.
					if (count > 5) {
						ToastUtils.showToast(activity, "最多只能选择6张");
						checkbox.setChecked(false);
						return;
					} else {
						// 设置动画
						addAnimation(viewHolder2.checkBox);
						count++;
					}
				} else {
					// Unticking lowers count and stores false for the position rather than
					// removing it.
					count--;
				}
				
				btnChoose.setText("完成\t" + count + "/6");
				// 记录选中状态
				mSelectMap.put(position, checkbox.isChecked());

			}

		});

		// Restores the saved tick for this position; a programmatic setChecked does not trigger
		// the click handler.
		viewHolder.checkBox.setChecked(mSelectMap.containsKey(position) ? mSelectMap.get(position) : false);

		/* 填充图片资源 */
		String url = ImageDownloader.Scheme.FILE.wrap(path);
		// The same placeholder shows while loading and on failure; RGB_565 halves memory per pixel
		// against ARGB_8888.
		DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.friends_sends_pictures_no).showImageOnFail(R.drawable.friends_sends_pictures_no)
				.cacheInMemory(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT).bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.build();// 构建完成
		ImageLoader.getInstance().displayImage(url, viewHolder.image, options);

		return convertView;
	}

	/**
	 * 添加点击动画
	 */
	private void addAnimation(View view) {
		float[] vaules = new float[] { 0.5f, 0.6f, 0.7f, 0.8f, 0.9f, 1.0f, 1.1f, 1.2f, 1.3f, 1.25f, 1.2f, 1.15f, 1.1f,
				1.0f };
		AnimatorSet set = new AnimatorSet();
		set.playTogether(ObjectAnimator.ofFloat(view, "scaleX", vaules),
				ObjectAnimator.ofFloat(view, "scaleY", vaules));
		set.setDuration(150);
		set.start();
	}

	public static class ViewHolder {
		public MyImageView image;
		public CheckBox checkBox;
	}

	/**
	 * 获取选中集合
	 */
	public ArrayList<String> getImgsList() {

		// Only true entries are added, in the map's unspecified order, onto whatever imgs2 already
		// holds.
		Set<Map.Entry<Integer, Boolean>> ens = mSelectMap.entrySet();
		for (Map.Entry<Integer, Boolean> en : ens) {
			if (en.getValue()) {
				imgs2.add(list.get(en.getKey()));
			}
		}

		return imgs2;
	}


}

/*
 * Shows ShowEntity posts two per row. The constructor and notifyList fold the flat list into
 * pairs, and each row draws the left entry and, when present, the right one. getView inflates a
 * fresh show_item view on every call and fills in the text, avatar, grade badge and picture for
 * each side. It hides the right half when the pair has no second entry. Each picture carries a
 * ShowInfo tag that one shared ShowClickListener reads to open ShowDetailActivity. A type of 4
 * adds status icons.
 */
package com.cydavel.nature.modules.baseadapter;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydavel.nature.R;
import com.cydavel.nature.modle.ShowEntity;
import com.cydavel.nature.modules.myself.showdetail.ShowDetailActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class ShowAdapter extends BaseAdapter {

	/**
	 * Each element is a pair whose second slot is null for a trailing odd entry. The list is
	 * initialised here so it already exists when the constructor calls setTowList.
	 */
	List<ShowEntity[]> listTwo = new ArrayList<ShowEntity[]>();
	private LayoutInflater layoutInflater;
	/**
	 * Display options shared by every image: a placeholder drawable while loading and on failure,
	 * memory and disk caching, RGB_565 bitmaps and EXIF orientation.
	 */
	private DisplayImageOptions options;
	private Context context;
	private int type;

	public ShowAdapter(Context context, List<ShowEntity> list, int type) {
		setTowList(list);
		layoutInflater = LayoutInflater.from(context);
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.friends_sends_pictures_no)
				.showImageOnFail(R.drawable.friends_sends_pictures_no)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.considerExifParams(true).build();
		this.context = context;
		this.type = type;
	}

	private void setTowList(List<ShowEntity> list) {
		// Pairs consecutive entries; with 5 entries, size/2 is 2, so the pairs are (0,1) and
		// (2,3).
		for (int i = 0; i < list.size() / 2; i++) {
			ShowEntity[] o = { list.get(2 * i), list.get(2 * i + 1) };
			listTwo.add(o);
		}
		// An odd count leaves one entry, which goes alone into a pair with a null second slot
		// (entry 4 in the example above). The row count is therefore (size+1)/2.
		if (list.size() % 2 == 1) {
			ShowEntity[] o = new ShowEntity[2];
			o[0] = list.get(list.size() - 1);
			listTwo.add(o);
		}
	}

	@Override
	public int getCount() {
		return listTwo.size();
	}

	@Override
	public Object getItem(int position) {

		// Neither item nor id lookup is supported: getItem gives null and getItemId gives 0 for
		// every row.
		return null;
	}

	@Override
	public long getItemId(int position) {

		return 0;
	}

	/**
	 * Rebuilds the pairs from a new flat list and tells the attached view to redraw. Clearing
	 * first stops the new pairs from being appended after the old ones.
	 */
	public void notifyList(List<ShowEntity> list) {
		listTwo.clear();
		setTowList(list);
		this.notifyDataSetChanged();
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View v = layoutInflater.inflate(R.layout.show_item, null);
		// Rows get a gray background when the adapter's context is ShowDetailActivity.
		if (context instanceof ShowDetailActivity) {
			v.setBackgroundResource(R.color.show_bg_gray);
		}
		TextView goodView = (TextView) v.findViewById(R.id.show_item_good);
		TextView nameView = (TextView) v.findViewById(R.id.show_item_name);
		TextView timeView = (TextView) v.findViewById(R.id.show_item_time);
		TextView sendView = (TextView) v.findViewById(R.id.show_item_send);
		TextView seeView = (TextView) v.findViewById(R.id.show_item_see);
		TextView titleView = (TextView) v.findViewById(R.id.show_item_title);
		ImageView headView = (ImageView) v.findViewById(R.id.show_item_head);
		ImageView levelView = (ImageView) v.findViewById(R.id.show_item_level);
		ImageView pictureView = (ImageView) v
				.findViewById(R.id.show_item_picture);
		ImageView playView = (ImageView) v.findViewById(R.id.show_item_play);
		ImageView checkView = (ImageView) v.findViewById(R.id.show_item_check);
		LinearLayout rightLayout = (LinearLayout) v
				.findViewById(R.id.show_item_right);

		TextView goodView2 = (TextView) v.findViewById(R.id.show_item_good2);
		TextView nameView2 = (TextView) v.findViewById(R.id.show_item_name2);
		TextView timeView2 = (TextView) v.findViewById(R.id.show_item_time2);
		TextView sendView2 = (TextView) v.findViewById(R.id.show_item_send2);
		TextView seeView2 = (TextView) v.findViewById(R.id.show_item_see2);
		TextView titleView2 = (TextView) v.findViewById(R.id.show_item_title2);
		ImageView headView2 = (ImageView) v.findViewById(R.id.show_item_head2);
		ImageView levelView2 = (ImageView) v
				.findViewById(R.id.show_item_level2);
		ImageView pictureView2 = (ImageView) v
				.findViewById(R.id.show_item_picture2);
		ImageView playView2 = (ImageView) v.findViewById(R.id.show_item_play2);
		ImageView checkView2 = (ImageView) v
				.findViewById(R.id.show_item_check2);

		final ShowEntity s = listTwo.get(position)[0];
		titleView.setText(" " + s.getTitle());
		timeView.setText(s.getTime());
		goodView.setText(s.getZanCount());
		seeView.setText(s.getVisitCount());
		ImageLoader.getInstance().displayImage(s.getAvator(), headView, options);
		nameView.setText(s.getNickName());
		sendView.setText(s.getCommentCount());
		// A status2 of 2 shows the play icon and 1 hides it; any other value leaves the layout's
		// default visibility.
		if (s.getStatus2() == 2) {
			playView.setVisibility(View.VISIBLE);
		} else if (s.getStatus2() == 1) {
			playView.setVisibility(View.GONE);
		}
		// When type is 4, status 0 shows the wait icon and status 2 or 4 shows the no_check icon;
		// any other status keeps the layout's image.
		if (type == 4) {
			if (s.getStatus() == 0) {
				checkView.setImageResource(R.drawable.wait);
			} else if (s.getStatus() == 2 || s.getStatus() == 4) {
				checkView.setImageResource(R.drawable.no_check);
			}
		}

		// The grade arrives as a string, so a non-numeric value throws NumberFormatException here.
		setGrade(levelView, Integer.parseInt(s.getGrade()));
		ImageLoader.getInstance().displayImage(s.getPicture(), pictureView, options);

		final ShowEntity s2 = listTwo.get(position)[1];
		if (s2 != null) {
			titleView2.setText(" " + s2.getTitle());
			timeView2.setText(s2.getTime());
			goodView2.setText(s2.getZanCount());
			seeView2.setText(s2.getVisitCount());
			ImageLoader.getInstance().displayImage(s2.getAvator(), headView2, options);
			nameView2.setText(s2.getNickName());
			sendView2.setText(s2.getCommentCount());
			if (s2.getStatus2() == 2) {
				playView2.setVisibility(View.VISIBLE);
			} else if (s2.getStatus2() == 1) {
				playView2.setVisibility(View.GONE);
			}
			setGrade(levelView2, Integer.parseInt(s2.getGrade()));
			ImageLoader.getInstance().displayImage(s2.getPicture(), pictureView2, options);
			ShowInfo info2 = new ShowInfo();
			info2.setId(s2.getId());
			info2.setType(s2.getStatus1());
			pictureView2.setTag(info2);
			pictureView2.setOnClickListener(ShowClickListener.getInstance());
			if (type == 4) {
				if (s2.getStatus() == 0) {
					checkView2.setImageResource(R.drawable.wait);
				} else if (s2.getStatus() == 2 || s2.getStatus() == 4) {
					checkView2.setImageResource(R.drawable.no_check);
				}
			}
		} else {
			// INVISIBLE rather than GONE keeps the space of the right half in the layout.
			rightLayout.setVisibility(View.INVISIBLE);
		}
		// The shared listener reads id and type from this tag, so every view given that listener
		// needs a ShowInfo tag.
		ShowInfo info = new ShowInfo();
		info.setId(s.getId());
		info.setType(s.getStatus1());
		pictureView.setTag(info);
		pictureView.setOnClickListener(ShowClickListener.getInstance());
		return v;
	}

	/**
	 * A single instance serves the pictures in all rows. It holds no per-row state and takes
	 * everything it needs from the clicked view's tag and context.
	 */
	static class ShowClickListener implements View.OnClickListener {
		private static ShowClickListener showClickListener = null;

		/**
		 * Creates the instance on the first call and returns that same instance afterwards.
		 */
		public static ShowClickListener getInstance() {
			if (showClickListener == null) {
				showClickListener = new ShowClickListener();
			}
			return showClickListener;
		}

		@Override
		public void onClick(View v) {
			Intent i = new Intent(v.getContext(), ShowDetailActivity.class);
			i.putExtra("id", ((ShowInfo) v.getTag()).getId());
			i.putExtra("type", ((ShowInfo) v.getTag()).getType());
			v.getContext().startActivity(i);
		}

	}

	/**
	 * Maps grades 0 to 5 onto the member badge drawables; any value outside that range throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private void setGrade(ImageView iv, int gradeCode) {
		int[] gradeIds = { R.drawable.member0, R.drawable.member1,
				R.drawable.member2, R.drawable.member3, R.drawable.member4,
				R.drawable.member5 };
		iv.setImageResource(gradeIds[gradeCode]);
	}

	/**
	 * Carries a post's id and its status1 value from the picture view to the click handler.
	 */
	class ShowInfo implements Serializable {
		private static final long serialVersionUID = 5294989576980277758L;

		private int type;
		private String id;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public int getType() {
			return type;
		}

		public void setType(int type) {
			this.type = type;
		}

	}
}

/*
 * Binds a list of InterestsData into a grid of square icons, each with a check-mark overlay. Each
 * cell's ViewHolder carries the position it is currently bound to. The click listener is created
 * once per inflated view and reads that position when tapped, so it acts on the row the cell shows
 * at that moment. On every bind the check mark is redrawn from the item's isbSelected, and the
 * cell is sized from the grid's column count, spacing and padding.
 */
package com.cydavel.nature.modules.myself.persondata;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydavel.nature.R;
import com.cydavel.nature.constants.ServerAPI;
import com.cydavel.nature.modle.CodeBean;
import com.cydavel.nature.modle.item.InterestsData;
import com.valremex.utils.HttpClientUtils;
import com.valremex.utils.ToastUtils;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.squareup.picasso.Picasso;

import cz.msebera.android.httpclient.Header;

import java.util.List;

/**
 * Grid adapter for interest categories. Tapping an icon asks the server to toggle that category.
 * The category and its check mark flip only after the reply has code 200.
 */
public class InterestsAdapter extends BaseAdapter {
	/**
	 * Backing list shared with the caller; getView and the click handler index into it by
	 * position.
	 */
	public List<InterestsData> mData;
	public Context context;
	
	/**
	 * Value posted as bSelect for the latest tap. It is shared across all cells and overwritten on
	 * each click.
	 */
	public String bSelect;
	public CodeBean codeBean;

	private DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.friends_sends_pictures_no)
			.showImageOnFail(R.drawable.friends_sends_pictures_no).cacheInMemory(true).cacheOnDisk(true)
			.bitmapConfig(Bitmap.Config.RGB_565).build();

	public InterestsAdapter(List<InterestsData> data,
			Context context) {
		mData = data;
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

	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// With an empty list nothing is bound, and convertView is returned as it was passed in.
		if (getCount() != 0) {
			final ViewHolder holder;
			
				if (convertView == null) {
					convertView = LayoutInflater.from(context).inflate(R.layout.item_interest, null);
					holder = new ViewHolder();
					holder.icon = (ImageView) convertView.findViewById(R.id.iiv);
					holder.selected=(ImageView) convertView.findViewById(R.id.yes);
					holder.title = (TextView) convertView.findViewById(R.id.tv);
					
					holder.icon.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// The item is fixed at tap time. The flag toggled on success therefore
							// belongs to the category whose id was posted, even if the cell is
							// rebound in the meantime.
							final InterestsData item = mData.get(holder.position);
							// The requested state is the opposite of what the cell shows: a hidden
							// check mark sends "true" and a visible one sends "false".
							if (holder.selected.getVisibility() == View.GONE) {
								bSelect = "true";
							} else if (holder.selected.getVisibility() == View.VISIBLE) {
								bSelect = "false";
							}
							String url = ServerAPI.baseUrl
									+ "/gc_community/member/center/updateMyFavoriteCategory.do";
							AsyncHttpClient client = HttpClientUtils.getClient(context);
							RequestParams params = new RequestParams();
							params.put("categoryId", mData.get(holder.position).getId());
							params.put("bSelect", bSelect);
							client.post(url, params, new TextHttpResponseHandler() {

								@Override
								public void onFailure(int statusCode, Header[] headers,
										String responseString, Throwable throwable) {

								}

								@Override
								public void onSuccess(int statusCode,
										Header[] headers, String responseString) {
									try {
										Log.e("userInfo11111111111111", responseString);
										Log.e("userInfo", responseString);
										Gson gson = new Gson();
										codeBean = gson.fromJson(responseString, CodeBean.class);
										if (Integer.parseInt(codeBean.getOther().getCode()) == 200) {
											// The view is flipped at once; the category keeps its new state
											// and the rows are bound again from mData, so a reused view
											// shows its own row.
											if (holder.selected.getVisibility() == View.GONE) {
												holder.selected.setVisibility(View.VISIBLE);
											} else if (holder.selected.getVisibility() == View.VISIBLE) {
												holder.selected.setVisibility(View.GONE);
											}
											item.setbSelected(!item.isbSelected());
											notifyDataSetChanged();
										}else {
											ToastUtils.showToast(context, "出错了");
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							});
						}
					});
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}
				// 复用的视图需要记录当前绑定的位置
				holder.position = position;
				// Visibility is reset on every bind from the item's flag, so a recycled cell
				// doesn't keep the previous row's check mark.
				if (mData.get(position).isbSelected()) {
					holder.selected.setVisibility(View.VISIBLE);
				}else {
					holder.selected.setVisibility(View.GONE);;
				}
				// The parent is cast to GridView, so this adapter works only inside a GridView.
				GridView mgridView=(GridView) parent;
				// Column width is the screen width minus the gaps between columns and the grid's
				// padding, split evenly. For 1080 px, 3 columns, 10 px spacing and 20 px padding
				// on each side it is (1080 - 20 - 40) / 3 = 340.
				int width = (getScreenWidth() - (mgridView.getNumColumns() - 1)* mgridView.getHorizontalSpacing() - mgridView.getPaddingLeft() - mgridView.getPaddingRight())/ mgridView.getNumColumns();// 通过计算获得gridView中每列图片的实际宽度
				FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width,width);//通过每列图片的实际宽度来设置子View的实际高度（宽度与高度相同）     
				holder.icon.setLayoutParams(layoutParams);
				// The overlay gets the same square size, so the check mark covers the whole icon.
				holder.selected.setLayoutParams(layoutParams);
				String imgUrl = mData.get(position).getImage();
				Picasso.with(context).load(imgUrl).into(holder.icon);
				holder.title.setText(mData.get(position).getName());

				Log.i("imgUrl", imgUrl);

			}
		return convertView;
	}

	/**
	 * Uses the full display width, so the cell width above matches only when the grid spans the
	 * screen.
	 */
	protected int getScreenWidth() {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		return display.getWidth();
	}
	/**
	 * position is the row last bound to this view. It is written on every getView call and read by
	 * the click listener.
	 */
	class ViewHolder {
		public ImageView icon;
		public TextView title;
		public ImageView selected;
		public int position;
	}
}

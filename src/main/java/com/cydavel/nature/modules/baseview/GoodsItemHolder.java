/*
 * Holds the views of one goods row and fills them from a GoodsList.Data item: the image comes from
 * the item's first goods image through Picasso, the title from its name, and the radio button from
 * the chosen flag.
 */
package com.cydavel.nature.modules.baseview;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.cydavel.nature.R;
import com.cydavel.nature.modle.GoodsList;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.squareup.picasso.Picasso;

public class GoodsItemHolder {

	@ViewInject(R.id.iv_head)
	private ImageView headImage;

	@ViewInject(R.id.tv_title)
	private TextView titleView;

	@ViewInject(R.id.radiobutton)
	private RadioButton radioButton;

	private Context context;
	
	public GoodsItemHolder(View convertView,Context context) {
		// Assigns the annotated fields by their ids, and they stay null until this runs.
		ViewUtils.inject(this, convertView);
		this.context = context;
		
	}

	public void bind(GoodsList.Data item, boolean chosen) {
		Picasso.with(context).load(item.getFirstGoodsImages()).into(headImage);
		titleView.setText(item.getName());
		setChecked(chosen);
	}

	public void setChecked(boolean chosen) {
		radioButton.setChecked(chosen);
	}

}

/*
 * Holds the views of one fan-style row and fills them from a list entry: the constructor injects
 * the views from the row and hides the follow control, and bindData loads the avatar with Picasso
 * and sets the name and signature.
 */
package com.cydavel.nature.modules.myself.shopmanager.contactlist;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydavel.nature.R;
import com.cydavel.nature.modle.SecretLetterBean;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.squareup.picasso.Picasso;

public class FansViewHolder {
	@ViewInject(R.id.attention_name)
	private TextView attentionName;
	@ViewInject(R.id.attention_msg)
	private TextView attentionMsg;
	@ViewInject(R.id.fans_image)
	private ImageView fansImage;
	@ViewInject(R.id.fans_to_fans)
	private View fansToFans;
	public FansViewHolder(View view) {
		ViewUtils.inject(this,view);
		// Hidden once at creation, so bindData never needs to touch it.
		fansToFans.setVisibility(View.GONE);
	}

	public void bindData(SecretLetterBean.Data data,Context context) {
		Picasso.with(context).load(data.getAvator()).into(fansImage);
		this.attentionName.setText(data.getName());
		this.attentionMsg.setText(data.getSignature());
	}
}

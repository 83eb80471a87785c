/*
 * Lists the payment methods in AllPayTypeBean form. Each row shows the method's image loaded
 * through Picasso and cut to a circle by CircleTransformation, its name, and one fixed line of
 * text. setData replaces the list and redraws it.
 */
package com.cydavel.nature.modules.shopcar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydavel.nature.R;
import com.cydavel.nature.modle.AllPayTypeBean;
import com.valremex.utils.CircleTransformation;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 支付类型
 */
public class AllPayTypeAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;

    /**
     * Null until setData, and getCount then reports zero rows.
     */
    private List<AllPayTypeBean.DataBean> mData;

    public AllPayTypeAdapter(Context context) {
        super();
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    public void setData(List<AllPayTypeBean.DataBean> data) {
        mData = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        // Always null, like the item id of 0, so callers must track which method was chosen
        // through the position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PayTypeViewHolder holder;
        if (convertView == null) {
            // A holder is made once per inflated row and reused through the view's tag on recycled
            // rows.
            convertView = mInflater.inflate(R.layout.item_pay_type, null);
            holder = new PayTypeViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (PayTypeViewHolder) convertView.getTag();
        }
        holder.bind(mData.get(position));
        return convertView;
    }

    class PayTypeViewHolder {

        private ImageView logoView;

        private TextView titleView;

        private TextView msgView;

        public PayTypeViewHolder(View itemView) {
            logoView = (ImageView) itemView.findViewById(R.id.iv_pay_logo);
            titleView = (TextView) itemView.findViewById(R.id.tv_pay_title);
            msgView = (TextView) itemView.findViewById(R.id.tv_pay_msg);
        }

        public void bind(AllPayTypeBean.DataBean dataBean) {
            // The image loads asynchronously into the recycled ImageView, and Picasso drops an
            // earlier pending load for the same view so a reused row does not show the old logo.
            Picasso.with(mContext).load(dataBean.getImage()).transform(new CircleTransformation()).into(logoView);
            titleView.setText(dataBean.getName());
            // The same fixed text appears on every row regardless of the data.
            msgView.setText("推荐平台用户使用");
        }

    }

}

/*
 * Supplies the rows for the list of coupons the member cannot use, mirroring the usable adapter
 * but inflating item_unavailble_coupon. setData stores the activity's list and refreshes the view.
 * getCount treats a missing list as empty. Rows are recycled through a holder kept in the view
 * tag, and bind copies brand, amount, title, validity and logo into each row.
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
import com.cydavel.nature.modle.CouponsCardBean;
import com.squareup.picasso.Picasso;

import java.util.List;

public class CouponsUnAvailableAdapter extends BaseAdapter {
    /**
     * Holds the list the activity built for coupons whose enabled flag is false.
     */
    private List<CouponsCardBean.DataBean> mData;
    private LayoutInflater mInflater;
    private Context mContext;

    public CouponsUnAvailableAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
        mContext = context;
    }

    public void setData(List<CouponsCardBean.DataBean> data) {
        this.mData = data;
        notifyDataSetChanged();
    }

    @Override public int getCount() {
        // Zero rows until setData is called with a list.
        return mData == null ? 0 : mData.size();
    }

    @Override public Object getItem(int i) {
        // Nothing reads items or ids through the adapter, since no click listener is attached to
        // this list.
        return null;
    }

    @Override public long getItemId(int i) {
        return 0;
    }

    @Override public View getView(int i, View view, ViewGroup viewGroup) {
        UnAvailableCouponViewHolder viewHolder;
        // A new row is inflated only when the ListView offers no recycled one; the holder is
        // stored in the tag so later reuse skips findViewById.
        if (view == null) {
            view = mInflater.inflate(R.layout.item_unavailble_coupon, null);
            viewHolder = new UnAvailableCouponViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (UnAvailableCouponViewHolder) view.getTag();
        }
        viewHolder.bind(mData.get(i));
        return view;
    }

    public class UnAvailableCouponViewHolder {
        private ImageView logoView;
        private TextView titleView;
        private TextView priceView;
        private TextView contentView;
        private TextView timeView;

        public UnAvailableCouponViewHolder(View view) {
            titleView = (TextView) view.findViewById(R.id.tv_title);
            priceView = (TextView) view.findViewById(R.id.tv_price);
            contentView = (TextView) view.findViewById(R.id.tv_content);
            timeView = (TextView) view.findViewById(R.id.tv_user_time);
            logoView = (ImageView) view.findViewById(R.id.iv_coupon);
        }

        /**
         * The logo is loaded by Picasso into the reused ImageView, and the other fields are set
         * from scratch, so no text from the row's earlier coupon stays visible.
         */
        public void bind(CouponsCardBean.DataBean data) {
            titleView.setText(data.getBrandName());
            priceView.setText(data.getMoney());
            contentView.setText(data.getTitle());
            timeView.setText("有效期" + data.getEffectiveStartTime() + " - " + data.getEffectiveEndTime());
            Picasso.with(mContext).load(data.getLocalLogoUrl()).into(logoView);
        }
    }
}

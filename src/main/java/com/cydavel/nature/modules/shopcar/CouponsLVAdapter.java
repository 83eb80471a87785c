/*
 * Supplies the rows for the usable-coupon list. The activity passes its list through setData, and
 * getCount reports that list's size. getView inflates item_coupon only when no recycled row is
 * offered and reuses rows through a holder kept in each row's tag. Each bind fills in brand,
 * amount, title, validity range and logo from one coupon.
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

public class CouponsLVAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Keeps the caller's own list reference, so the activity's click handler and these rows index
     * the same entries.
     */
    private List<CouponsCardBean.DataBean> mData;
    private LayoutInflater mInflater;

    public CouponsLVAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
        mContext = context;
    }

    public void setData(List<CouponsCardBean.DataBean> data) {
        this.mData = data;
        notifyDataSetChanged();
    }

    @Override public int getCount() {
        // A null list before setData counts as zero rows, so the ListView can show this adapter
        // before data arrives.
        return mData == null ? 0 : mData.size();
    }

    @Override public Object getItem(int i) {
        // Row data is looked up by position in the activity's list, not through getItem or
        // getItemId.
        return null;
    }

    @Override public long getItemId(int i) {
        return 0;
    }

    @Override public View getView(int i, View view, ViewGroup viewGroup) {
        CouponViewHolder viewHolder;
        // A recycled row already carries its holder in the tag, so inflation and findViewById run
        // once per row view.
        if (view == null) {
            view = mInflater.inflate(R.layout.item_coupon, null);
            viewHolder = new CouponViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (CouponViewHolder) view.getTag();
        }
        viewHolder.bind(mData.get(i));
        return view;
    }

    public class CouponViewHolder {
        private ImageView logoView;
        private TextView titleView;
        private TextView priceView;
        private TextView contentView;
        private TextView timeView;

        public CouponViewHolder(View view) {
            titleView = (TextView) view.findViewById(R.id.tv_title);
            priceView = (TextView) view.findViewById(R.id.tv_price);
            contentView = (TextView) view.findViewById(R.id.tv_content);
            timeView = (TextView) view.findViewById(R.id.tv_user_time);
            logoView = (ImageView) view.findViewById(R.id.iv_coupon);
        }

        /**
         * Every field is rewritten so a recycled row keeps nothing from its previous coupon; the
         * validity text joins start and end as given, e.g. start A and end B give "有效期A - B".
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

/*
 * Lists the products of a settlement order, showing picture, name with quantity and total cost.
 * setData stores the product list and refreshes the view, and getCount treats a missing list as
 * empty. getView inflates item_goods once per row view and reuses it through a holder kept in the
 * view tag. Each bind fills in one product.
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
import com.cydavel.nature.modle.SettlementGoodsBean;
import com.squareup.picasso.Picasso;

import java.util.List;

public class GoodsAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater minflater;
    /**
     * Products of one order; stays null, and so yields no rows, until setData is called.
     */
    private List<SettlementGoodsBean.DataBean.LstOrderBean.ProductsBean> mBean;

    public GoodsAdapter(Context context) {
        this.mContext = context;
        minflater = LayoutInflater.from(context);

    }

    public void setData(List<SettlementGoodsBean.DataBean.LstOrderBean.ProductsBean> data) {
        this.mBean = data;
        notifyDataSetChanged();
    }

    @Override public int getCount() {
        return mBean == null ? 0 : mBean.size();
    }

    @Override public Object getItem(int i) {
        return null;
    }

    @Override public long getItemId(int i) {
        return 0;
    }

    /**
     * A recycled row brings its holder in the tag, so only new rows are inflated and searched with
     * findViewById.
     */
    @Override public View getView(int i, View view, ViewGroup viewGroup) {
        GoodsViewHolder viewHolder;
        if (view == null) {
            view = minflater.inflate(R.layout.item_goods, null);
            viewHolder = new GoodsViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (GoodsViewHolder) view.getTag();
        }

        viewHolder.bind(mBean.get(i));
        return view;
    }

    class GoodsViewHolder {
        private ImageView logoView;
        private TextView nameView;
        private TextView priceView;

        public GoodsViewHolder(View view) {
            logoView = (ImageView) view.findViewById(R.id.iv_goods_logo);
            nameView = (TextView) view.findViewById(R.id.tv_goods_name);
            priceView = (TextView) view.findViewById(R.id.tv_goods_price);
        }

        /**
         * Fields are fully rewritten on each bind so a reused row shows only this product.
         */
        public void bind(SettlementGoodsBean.DataBean.LstOrderBean.ProductsBean goods) {
            Picasso.with(mContext).load(goods.getPicture()).into(logoView);
            // The quantity follows the name after " X ", e.g. name "Tea" and number 2 give "Tea X
            // 2".
            nameView.setText(goods.getGoodsName() + " X " + goods.getNumber());
            // The price shows the product's total cost as given, after the "¥：" prefix, with no
            // further formatting.
            priceView.setText("¥：" + goods.getTotalCost());
        }
    }
}

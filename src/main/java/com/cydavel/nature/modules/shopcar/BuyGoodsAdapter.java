/*
 * Binds the cart's goods items to list rows, one CartItemViewHolder per row. setData keeps the
 * caller's list itself, so changes made by the rows or by the activity show in the same list, and
 * notifyDataSetChanged redraws it.
 */
package com.cydavel.nature.modules.shopcar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.cydavel.nature.R;
import com.cydavel.nature.modle.GoodsBean;

import java.util.ArrayList;

/**
 * Cart list of ShopCarActivity; each row is a CartItemViewHolder bound to one GoodsItem.
 */
public class BuyGoodsAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<GoodsBean.Data.GoodsItem> data = new ArrayList<GoodsBean.Data.GoodsItem>();

    public BuyGoodsAdapter(Context context) {
        this.context = context;
    }

    // 与 activity 共用同一个列表，行内修改数量/勾选直接生效
    public void setData(ArrayList<GoodsBean.Data.GoodsItem> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list shows as empty instead of failing.
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CartItemViewHolder holder;
        // A new row is inflated and given a holder only when no recycled view is offered. A
        // recycled view reuses the holder stored in its tag and is rebound to the item at this
        // position.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_buy_goods, parent, false);
            holder = new CartItemViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (CartItemViewHolder) convertView.getTag();
        }
        holder.bind(data.get(position), context);
        return convertView;
    }
}

/*
 * Lists the goods of a GoodsList and keeps one selected row by index, which getView hands to each
 * GoodsItemHolder as a selected flag and getGoodsId turns into a goods id.
 */
package com.cydavel.nature.modules.baseview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.cydavel.nature.R;
import com.cydavel.nature.modle.GoodsList;

public class SendPictureShowGoodsAdapter extends BaseAdapter {

    private LayoutInflater layoutInflater;
    private GoodsList mGoodsList;
    private Context mContext;

    public SendPictureShowGoodsAdapter(Context context) {
        layoutInflater = LayoutInflater.from(context);
        mContext = context;
    }

    public void setData(GoodsList goodsList) {
        mGoodsList = goodsList;
        notifyDataSetChanged();
    }

    public void setGoodsIndex(int index) {
        mGoodsIndex = index;
        notifyDataSetChanged();
    }
    /**
     * -1 means no selection. setData leaves it unchanged, so an index chosen on an earlier list
     * still applies to new data.
     */
    private int mGoodsIndex = -1;
    public String getGoodsId() {
        // E.g. after row 2 is tapped, returns the goods id of data item 2.
        return mGoodsIndex != -1 ? mGoodsList.getData().get(mGoodsIndex).getGoodsId() : null;
    }

    @Override
    public int getCount() {
        // Zero rows until setData supplies a list.
        return mGoodsList == null ? 0 : mGoodsList.getData().size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GoodsItemHolder goodsItemHolder;
        // Rows are recycled through the holder stored as the tag; bind runs for every position, so
        // a reused row is redrawn and its selected state refreshed.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_chanpinxiu_goods, null);
            goodsItemHolder = new GoodsItemHolder(convertView, mContext);
            convertView.setTag(goodsItemHolder);
        } else {
            goodsItemHolder = (GoodsItemHolder) convertView.getTag();
        }
        goodsItemHolder.bind(mGoodsList.getData().get(position), mGoodsIndex == position);
        return convertView;
    }
}

/*
 * Lists goods in a grid, each cell showing the image from getFirstGoodsImages, the name and a
 * yen-prefixed price. Tapping the image opens MyRecommedWebActivity with that good's link in the
 * recommed1 extra. Cells are recycled through a ViewHolder kept as the root view's tag.
 */
package com.cydavel.nature.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydavel.nature.R;
import com.cydavel.nature.modle.item.listMSGood;
import com.cydavel.nature.modules.baseview.MyRecommedWebActivity;
import com.squareup.picasso.Picasso;

import java.util.List;

public class OtherShopAdapter extends BaseAdapter {

    private List<listMSGood> mData;

    public OtherShopAdapter(List<listMSGood> mData, Context mActivity) {
        this.mData = mData;
        this.context = mActivity;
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // Inflation and child lookups happen only for new views; recycled views reuse the holder
        // from their tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_othershop, null);
            holder.image = (ImageView) convertView.findViewById(R.id.iv);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_1);
            holder.priceText = (TextView) convertView.findViewById(R.id.tv_2);
            holder.container = convertView.findViewById(R.id.re_1);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The listener reads the index from the tag at click time, so a recycled view opens the
        // good it shows now.
        holder.image.setTag(position);
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int pos = (int) view.getTag();
                Intent intent = new Intent(context, MyRecommedWebActivity.class);
                intent.putExtra("recommed1", mData.get(pos).getLink());
                context.startActivity(intent);
            }
        });

        String imgs_out = mData.get(position).getFirstGoodsImages();
        // Half the screen width per side: a 1080-pixel screen gives a 540 by 540 bitmap.
        Picasso.with(context)
                .load(imgs_out)
                .resize(getScreenWidth() / 2, getScreenWidth() / 2)
                .into(holder.image);

        holder.nameText.setText(mData.get(position).getName());
        holder.priceText.setText("¥ " + mData.get(position).getPrice());

        return convertView;
    }

    //获取屏幕宽度的方法
    protected int getScreenWidth() {
        return ((WindowManager) context.getSystemService(
                context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
    }

    /**
     * Set in the constructor and used for inflating, image loading and starting the activity.
     */
    public Context context;

    class ViewHolder {
        public ImageView image;
        public TextView nameText, priceText;
        public View container;
    }
}

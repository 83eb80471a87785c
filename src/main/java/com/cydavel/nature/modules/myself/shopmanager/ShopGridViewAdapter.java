/*
 * Adapts a list of shop goods to a grid of cells, each showing an image, a price, a name and a
 * shelf toggle. Cells are recycled through a GoodViewHolder kept as the view tag. Each bind
 * rewrites tags and listeners, so a reused cell acts on the item it now shows. Tapping the state
 * area opens ChangeGoodInfoActivity for that item's goods id. Tapping the toggle view asks the
 * presenter to take the item down or put it up. setPresenter must be called before any toggle tap,
 * because the listener uses presenter directly.
 */
package com.cydavel.nature.modules.myself.shopmanager;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydavel.nature.R;
import com.cydavel.nature.presenter.MyShopPresenter;
import com.cydavel.nature.modle.item.listMSGood;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ShopGridViewAdapter extends BaseAdapter {

    private List<listMSGood> mData;
    public Context context;
    public MyShopPresenter presenter;

    public ShopGridViewAdapter(List<listMSGood> data, Context context) {
        this.mData = data;
        this.context = context;
    }

    public void setPresenter(MyShopPresenter presenter) {
        this.presenter = presenter;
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
    public View getView(final int position, View convertView, ViewGroup parent) {

        if (getCount() != 0) {
            GoodViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_show_goods, null);
                holder = new GoodViewHolder();
                holder.goodImage = (ImageView) convertView.findViewById(R.id.iv_good);
                holder.priceText = (TextView) convertView.findViewById(R.id.tv_1);
                holder.nameText = (TextView) convertView.findViewById(R.id.tv_2);
                holder.stateLayout = (RelativeLayout) convertView.findViewById(R.id.re_state);
                holder.stateText = (TextView) convertView.findViewById(R.id.tv_state);
                holder.staticView = convertView.findViewById(R.id.view_static);

                // The image is a square one third of the screen width wide, so a 1080 px screen
                // gives 360 x 360. Picasso below resizes to the same size, so the bitmap matches
                // the view.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(getScreenWidth() / 3, getScreenWidth() / 3); //创建一个RelativeLayout.LayoutParams ，下面的也可以用LinearLayout.LayoutParams等。这个取决于你的父容器
                holder.goodImage.setLayoutParams(params);
                convertView.setTag(holder);

            } else {
                holder = (GoodViewHolder) convertView.getTag();
            }

            // The position is stored on the view and read back at click time, so a recycled cell
            // opens the item it currently shows.
            holder.stateLayout.setTag(position);

            holder.stateLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int tag = (int) v.getTag();
                    Intent intent = new Intent(context, ChangeGoodInfoActivity.class);
                    intent.putExtra("goodsId", mData.get(tag).getGoodsId());
                    context.startActivity(intent);
                }
            });
            String imagrUr = mData.get(position).getFirstGoodsImages();

            Picasso.with(context).load(imagrUr).resize(getScreenWidth() / 3, getScreenWidth() / 3).into(holder.goodImage);

            holder.priceText.setText("RMB " + mData.get(position).getPrice());
            holder.nameText.setText(mData.get(position).getName());
            // The label names the action that is available: an enabled item shows 下架 (take down)
            // and a disabled one shows 上架 (put up).
            if (mData.get(position).isEnable()) {
                holder.stateText.setText("下架");
            } else {
                holder.stateText.setText("上架");
            }
            holder.goodsId = mData.get(position).getGoodsId();
            // The holder itself is the tag, so the listener reaches the goods id and label of
            // whichever item the cell currently shows.
            holder.staticView.setTag(holder);
            holder.staticView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GoodViewHolder holder1 = (GoodViewHolder) v.getTag();
                    // The label text decides the call, not the item's enable flag. The label is
                    // flipped at once, without waiting for the presenter, and mData is left
                    // unchanged here.
                    if (holder1.stateText.getText().toString().equals("下架")) {
                        presenter.takeDown(holder1.goodsId);
                        holder1.stateText.setText("上架");

                    } else {
                        presenter.putUp(holder1.goodsId);
                        holder1.stateText.setText("下架");
                    }
                }
            });


        }

        return convertView;
    }

    class GoodViewHolder {
        public ImageView goodImage;
        public TextView priceText;
        public TextView nameText;
        private RelativeLayout stateLayout;
        private TextView stateText;
        private View staticView;
        private String goodsId;
    }

    protected int getScreenWidth() {
        // Returns the default display's full width in pixels and reads it again on every call.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return wm.getDefaultDisplay().getWidth();
    }

}

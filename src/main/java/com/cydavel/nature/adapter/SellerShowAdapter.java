/*
 * Shows a grid of show posts, each with a picture, title and a badge whose visibility follows the
 * post's status2. Tapping a cell's container opens ShowDetailActivity with the post id in the id
 * extra. Views are recycled through a ViewHolder kept as the root tag.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydavel.nature.R;
import com.cydavel.nature.modle.item.showGood;
import com.cydavel.nature.modules.myself.showdetail.ShowDetailActivity;
import com.squareup.picasso.Picasso;

import java.util.List;

public class SellerShowAdapter extends BaseAdapter {
    private List<showGood> mData;

    public SellerShowAdapter(List<showGood> mData, Context context) {
        this.mData = mData;
        this.context = context;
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
        ViewHolder holder;
        // Only new views are inflated and looked up; recycled ones take the holder from their tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_show_pic, null);
            holder.picture = (ImageView) convertView.findViewById(R.id.iv_1);
            holder.badge = (ImageView) convertView.findViewById(R.id.iv_2);
            holder.titleText = (TextView) convertView.findViewById(R.id.tv_1);
            holder.container = (RelativeLayout) convertView.findViewById(R.id.re_1);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // 每次绑定时重新设置，使复用的条目打开当前位置的详情
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ShowDetailActivity.class);
                intent.putExtra("id", mData.get(position).getId());
                context.startActivity(intent);
            }
        });

        // The badge is hidden when getStatus2() returns 1, and other values show it.
        if (mData.get(position).getStatus2() == 1) {
            holder.badge.setVisibility(View.GONE);
        } else {
            holder.badge.setVisibility(View.VISIBLE);
        }
        String path = mData.get(position).getPicture();
        // A third of the screen width by a quarter of it, 360 by 270 on a 1080-pixel screen, which
        // gives a 4:3 shape.
        Picasso.with(context)
                .load(path)
                .resize(getScreenWidth() / 3, getScreenWidth() / 4)
                .into(holder.picture);

        holder.titleText.setText(mData.get(position).getTitle());
        return convertView;
    }

    //获取屏幕宽度的方法
    protected int getScreenWidth() {
        // Screen width in pixels from the default display, used to size the pictures.
        return ((WindowManager) context.getSystemService(
                context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
    }
    class ViewHolder {
        public ImageView picture;
        private ImageView badge;
        public TextView titleText;
        public RelativeLayout container;
    }
    /**
     * Set in the constructor and used for inflation, Picasso and starting the detail activity.
     */
    public Context context;
}

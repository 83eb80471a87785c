/*
 * Binds a list of ShopListData items to item_shoplist rows: each row shows a Picasso-loaded
 * picture, the name, the introduction and a price, and tapping it opens SecondHomeWebActivity with
 * the item's link. Rows are recycled through a ViewHolder kept in each view's tag, so the child
 * views are looked up once per inflated row.
 */
package com.cydavel.nature.modules.myself.shoplist;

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
import com.cydavel.nature.modle.item.ShopListData;
import com.cydavel.nature.modules.home.shopsourceweb.SecondHomeWebActivity;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 所有商品列表适配器
 */
public class ShopListAdapter extends BaseAdapter {
    public List<ShopListData> mData;
    public Context context;

    public ShopListAdapter(List<ShopListData> data, Context context) {
        // The list is held by reference, so later changes to the caller's list show up when the
        // ListView next redraws; a null list makes getCount throw.
        this.mData = data;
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
        // The id is just the position, so it does not follow an item when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View converView, ViewGroup parent) {
        ViewHolder vh;

        // With an empty list the passed-in view is returned as is, which may be null.
        if (getCount() != 0) {
            if (converView == null) {
                converView = LayoutInflater.from(context)
                        .inflate(R.layout.item_shoplist, null);
                vh = new ViewHolder();
                vh.pictureImage = (ImageView) converView.findViewById(R.id.item_shoplist_imageView);
                vh.nameText = (TextView) converView.findViewById(R.id.item_shoplist_name);
                vh.introductionText = (TextView) converView.findViewById(R.id.item_shoplist_introduction);
                vh.priceText = (TextView) converView.findViewById(R.id.item_shoplist_price);
                vh.rootLayout = (RelativeLayout) converView.findViewById(R.id.relativelayout);

                converView.setTag(vh);
            } else {
                vh = (ViewHolder) converView.getTag();
            }
            // 每次绑定时更新点击监听，保证复用的条目打开当前位置的链接
            vh.rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent=new Intent(context, SecondHomeWebActivity.class);
                    // The link is passed under the HomeScrollView extra key; position is the final
                    // parameter captured for this bind.
                    intent.putExtra("HomeScrollView",mData.get(position).getLink());
                    context.startActivity(intent);

                }
            });

            String url = mData.get(position).getPictureURL();
            Picasso.with(context)
                    .load(url)
                    .into(vh.pictureImage);
            vh.nameText.setText(mData.get(position).getName());
            vh.introductionText.setText(mData.get(position).getIntroduction());
            // For a price of 12.5 the row reads "￥：12.5"; the value is concatenated as given, with
            // no number formatting.
            vh.priceText.setText("￥：" + mData.get(position).getPrice());
        }
        return converView;
    }

    protected int getScreenWidth(){
        // Returns the default display's width in pixels, looked up through the WindowManager
        // system service.
        return ((WindowManager)context.getSystemService(context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
    }

    /**
     * Caches the row's child views so a recycled row is rebound without new findViewById calls.
     */
    class ViewHolder {
        public ImageView pictureImage;
        public TextView nameText;
        public TextView introductionText;
        public TextView priceText;
        public RelativeLayout rootLayout;
    }

}

/*
 * Backs a grid of picture slots for a goods item: loaded image URLs first, then one empty slot
 * while capacity remains. The constructor fixes the capacity mLength and a type flag for
 * PictureItemView. setGoodsGalleryData rebuilds the URL list and refreshes the grid. getCount and
 * getView together decide which positions show a picture and which are reset.
 */
package com.cydavel.nature.modules.myself.shopmanager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.cydavel.nature.R;
import com.cydavel.nature.modle.MSGoodsDetailsBean;

import java.util.ArrayList;

public class ChangGoodInfoGridViewAdapter extends BaseAdapter {

    private LayoutInflater layoutInflater;
    /**
     * Null until setGoodsGalleryData runs; getCount treats null as a single empty slot.
     */
    private ArrayList<String> imgs;
    private int mLength;
    private Context mContext;
    private int mType;

    public ChangGoodInfoGridViewAdapter(Activity activity, int length) {
        this.layoutInflater = LayoutInflater.from(activity);
        mLength = length;
        mContext = activity;
        // Only a capacity of 3 gives type 0; any other value, such as 5, gives type 1.
        if (length == 3) {
            mType = 0;
        }else {
            mType = 1;
        }
    }

    public void setGoodsGalleryData(ArrayList<MSGoodsDetailsBean.Data.LstGoodsGallery> lstGoodsGalleries) {
        // A null list keeps the previous data; any non-null list, even an empty one, replaces it.
        if (lstGoodsGalleries != null && lstGoodsGalleries.size()>=0) {
            imgs = new ArrayList<>();
            for (MSGoodsDetailsBean.Data.LstGoodsGallery item : lstGoodsGalleries) {
                imgs.add(item.getImageURL());
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        // With mLength 3: no data gives 1 slot; 2 images give 3 (two pictures plus an empty slot);
        // 3 or more images give 3, and images past the third are not shown.
        if (imgs == null) {
            return 1 ;
        }else if (imgs.size() < mLength){
            return imgs.size() + 1;
        }else {
            return mLength;
        }
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @SuppressLint("NewApi")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Holders are reused through the view tag, so each bind must set every field again.
        PictureItemView holder = null;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_picture_iv, null);
            holder = new PictureItemView(convertView,mType);
            convertView.setTag(holder);
        }else {
            holder = (PictureItemView)convertView.getTag();
        }
        // Updated on every bind because a recycled holder still has the position it was last bound
        // to.
        holder.setPosition(position);
        // A count of one takes the reset path without touching imgs, which is how the null-data
        // case avoids reading the list.
        if (getCount() == 1) {
            holder.reset();
        }else{
            // The slot just past the last image is reset while capacity is not full; for example,
            // 2 images with capacity 3 reset position 2 and show pictures at 0 and 1.
            if (position == imgs.size() && imgs.size() != mLength) {
                holder.reset();
            }else {
                holder.showPicture(imgs.get(position),mContext);
            }
        }
        return convertView;
    }
}

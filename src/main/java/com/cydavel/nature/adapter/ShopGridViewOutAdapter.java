/*
 * Grid of goods with two gestures per cell: a tap opens MyRecommedWebActivity with the good's
 * link, and a long press toggles the good's id in shelvesList, showing a check icon while it is
 * selected. getShelvesList returns the live list, so callers see the current selection, and
 * clearShelvesList empties it without a redraw; the icons follow on the next bind. Each holder is
 * set as the tag of its tapped layout, so listeners act on whichever good the recycled cell shows
 * now.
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
import com.cydavel.nature.modle.item.listMSGood;
import com.cydavel.nature.modules.baseview.MyRecommedWebActivity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class ShopGridViewOutAdapter extends BaseAdapter {
    public ShopGridViewOutAdapter(List<listMSGood> mData, Context context) {
        this.mData = mData;
        this.context = context;
        this.shelvesList = new ArrayList<String>();
    }

    private List<listMSGood> mData;
    /**
     * Goods ids picked by long press, in the order picked; a long press never adds an id already
     * present.
     */
    private ArrayList<String> shelvesList;

    public ArrayList<String> getShelvesList() {
        return shelvesList;
    }

    public String bSelect;

    public void clearShelvesList() {
        this.shelvesList.clear();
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
    public View getView(final int position, View convertView, final ViewGroup parent) {

        if (getCount() != 0) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_show_goods2, null);
                holder = new ViewHolder();
                holder.picture = (ImageView) convertView.findViewById(R.id.iv_good);
                holder.priceText = (TextView) convertView.findViewById(R.id.tv_1);
                holder.nameText = (TextView) convertView.findViewById(R.id.tv_2);
                holder.stateLayout = (RelativeLayout) convertView.findViewById(R.id.re_state);
                holder.selectedIcon = (ImageView) convertView.findViewById(R.id.yes);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Storing the current good in the holder lets both listeners read it through the view
            // tag at click time.
            holder.good = mData.get(position);
            holder.stateLayout.setTag(holder);
            // The check icon is redrawn from shelvesList on every bind, so a recycled cell doesn't
            // keep the previous good's mark.
            holder.selectedIcon.setVisibility(shelvesList.contains(holder.good.getGoodsId()) ? View.VISIBLE : View.GONE);
            holder.stateLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    ViewHolder vh = (ViewHolder) v.getTag();
                    int i = -1;
                    // i stays -1 when the id is absent, so the press adds it; otherwise the entry
                    // at the found index is removed.
                    for (int j = 0; j < shelvesList.size(); j++) {
                        if (vh.good.getGoodsId().equals(shelvesList.get(j))) {
                            i = j;
                        }
                    }
                    if (i == -1) {
                        shelvesList.add(vh.good.getGoodsId());
                        vh.selectedIcon.setVisibility(View.VISIBLE);
                    } else {
                        shelvesList.remove(i);
                        vh.selectedIcon.setVisibility(View.GONE);
                    }
                    // Returning true consumes the long press, so the tap listener does not also
                    // open the link.
                    return true;
                }
            });
            holder.stateLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewHolder vh = (ViewHolder) v.getTag();
                    String l = vh.good.getLink();
                    Intent intent = new Intent(context, MyRecommedWebActivity.class);
                    intent.putExtra("recommed1", l);
                    context.startActivity(intent);
                }
            });

            String imgs_out = mData.get(position).getFirstGoodsImages();
            Picasso.with(context)
                    .load(imgs_out)
                    .resize(getScreenWidth() / 3, getScreenWidth() / 3)
                    .into(holder.picture);

            holder.priceText.setText("RMB " + mData.get(position).getPrice());
            holder.nameText.setText(mData.get(position).getName());
        }
        return convertView;
    }

    //获取屏幕宽度的方法
    protected int getScreenWidth() {
        return ((WindowManager) context.getSystemService(
                context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
    }

    public Context context;

    class ViewHolder {
        public ImageView picture;
        public TextView priceText, nameText;
        private RelativeLayout stateLayout;
        private ImageView selectedIcon;
        private listMSGood good;
    }
}

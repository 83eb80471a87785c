/*
 * Feeds search results to a ListView. setData swaps in a new list and redraws, and getCount
 * reports 0 until data arrives. getView reuses rows through a view holder stored in each row's tag
 * and binds the entry at the given position.
 */
package com.cydavel.nature.modules.myself.shopmanager.contactlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydavel.nature.R;
import com.cydavel.nature.modle.SecretLetterBean;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class SearchCustomerListAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater layoutInflater;
    /**
     * Entries shown; null until setData is first called, which getCount treats as an empty list.
     */
    private ArrayList<SecretLetterBean.Data> mMemberses;

    public SearchCustomerListAdapter(Context context) {
        layoutInflater = LayoutInflater.from(context);
        this.mContext = context;
    }

    public void setData(ArrayList<SecretLetterBean.Data> data) {
        this.mMemberses = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mMemberses != null ? mMemberses.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SearchCustomerViewHolder viewHolder;
        // A row is inflated and its holder attached as the tag only when no recycled view is
        // offered; recycled rows reuse their holder, so every row must come from
        // item_search_customer.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_search_customer, null);
            viewHolder = new SearchCustomerViewHolder(convertView, mContext);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (SearchCustomerViewHolder) convertView.getTag();
        }
        // Binding runs on every call, so a recycled row is refilled with the entry for its new
        // position.
        viewHolder.bindData(mMemberses.get(position));
        return convertView;
    }

    /**
     * Caches one row's injected views and remembers the id of the entry last bound to it.
     */
    class SearchCustomerViewHolder {
        @ViewInject(R.id.fans_image)
        public ImageView fansImage;
        @ViewInject(R.id.attention_name)
        public TextView attentionName;
        @ViewInject(R.id.attention_msg)
        public TextView attentionMsg;

        private Context context;
        public String customerId;

        public SearchCustomerViewHolder(View view, Context context) {
            ViewUtils.inject(this, view);
            this.context = context;
        }

        public void bindData(SecretLetterBean.Data data) {
            Picasso.with(context).load(data.getAvator()).into(fansImage);
            attentionName.setText(data.getName());
            attentionMsg.setText(data.getSignature());
            // Overwritten on each bind, so after recycling it holds the id of the entry now shown.
            customerId = data.getId();
        }

        public String getId() {
            return customerId;
        }
    }
}

/*
 * Shows the saved addresses but performs no actions itself. Each row posts an EventBus event
 * carrying that address's id when the user selects, edits, deletes or makes it the default, and a
 * subscriber elsewhere does the work. setData replaces the whole list and redraws it.
 */
package com.cydavel.nature.modules.shopcar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydavel.nature.R;
import com.cydavel.nature.event.AddressDefaultEvent;
import com.cydavel.nature.event.AddressDeleteEvent;
import com.cydavel.nature.event.AddressEditEvent;
import com.cydavel.nature.event.AddressSelectEvent;
import com.cydavel.nature.modle.AddressListBean;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 地址管理
 */
public class AddressListAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Null until setData is called, and getCount treats that as zero rows.
     */
    private List<AddressListBean.DataBean> mData;

    public AddressListAdapter(Context context) {
        super();
        mInflater = LayoutInflater.from(context);
    }

    public void setData(List<AddressListBean.DataBean> data) {
        mData = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        // Always null, as getItemId is always 0, so rows cannot be looked up through the list
        // view; the address id reaches subscribers only through the events.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AddressViewHolder holder;
        if (convertView == null) {
            // The listeners in the holder are set once per inflated row. Recycled rows keep them
            // and only rebind data.
            convertView = mInflater.inflate(R.layout.item_address_list, null);
            holder = new AddressViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (AddressViewHolder) convertView.getTag();
        }
        // Rebinding on every call updates the holder's item, so a recycled row's listeners post
        // the id of the address now shown in it.
        holder.bind(mData.get(position));
        return convertView;
    }

    class AddressViewHolder {

        private TextView nameView;

        private TextView addressView;

        private TextView mobileView;

        private CheckBox defaultCheck;

        private ImageView deleteView;

        private ImageView editView;

        private View topView;

        private View checkView;

        /**
         * Set by bind and read by all four click listeners at click time, not at creation.
         */
        private AddressListBean.DataBean item;

        public AddressViewHolder(View itemView) {
            nameView = (TextView) itemView.findViewById(R.id.tv_user_name);
            addressView = (TextView) itemView.findViewById(R.id.tv_address);
            mobileView = (TextView) itemView.findViewById(R.id.tv_mobile);
            defaultCheck = (CheckBox) itemView.findViewById(R.id.cb_defult);
            editView = (ImageView) itemView.findViewById(R.id.iv_edit_address);
            deleteView = (ImageView) itemView.findViewById(R.id.iv_delete_address);
            checkView = itemView.findViewById(R.id.view_check);
            topView = itemView.findViewById(R.id.view_top);

            // Tapping the top area selects this address for the caller.
            topView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AddressSelectEvent selectEvent = new AddressSelectEvent();
                    selectEvent.setData(item.getId());
                    EventBus.getDefault().post(selectEvent);
                }
            });

            editView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AddressEditEvent editEvent = new AddressEditEvent();
                    editEvent.setData(item.getId());
                    EventBus.getDefault().post(editEvent);
                }
            });

            deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AddressDeleteEvent deleteEvent = new AddressDeleteEvent();
                    deleteEvent.setData(item.getId());
                    EventBus.getDefault().post(deleteEvent);
                }
            });
            checkView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Posts only when the address is not yet the default. The checkbox is not
                    // changed here and shows the new state only after fresh data arrives through
                    // setData.
                    if (!defaultCheck.isChecked()) {
                        AddressDefaultEvent defaultEvent = new AddressDefaultEvent();
                        defaultEvent.setData(item.getId());
                        EventBus.getDefault().post(defaultEvent);
                    }
                }
            });
        }

        public void bind(AddressListBean.DataBean dataBean) {
            item = dataBean;
            nameView.setText(dataBean.getName());
            addressView.setText(dataBean.getAddress());
            mobileView.setText(dataBean.getPhone());
            // Driven by the server's flag, so at most the addresses marked default appear checked.
            defaultCheck.setChecked(dataBean.isDefaultAddress());
        }

    }

}

/*
 * Adapter that draws each bound account as a row showing card type, account number and a default
 * checkbox. Tapping the top or account area opens UnBindIdCardActivity for that row. Tapping the
 * default area moves the checkmark at once and posts a set-default request. Two fields are shared
 * across recycled rows: oldCheckBox, the checkbox currently shown as default, and defaultId, a
 * local choice that overrides the items' own flags until setData resets it or a failed request
 * rolls it back.
 */
package com.cydavel.nature.modules.myself.shoplist.openshop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.cydavel.nature.R;
import com.cydavel.nature.constants.ServerAPI;
import com.cydavel.nature.modle.ALiPayListBean;
import com.valremex.utils.HttpClientUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

public class BindIdCardListViewAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater layoutInflater;
    /**
     * Starts empty so getCount is 0 until the first setData.
     */
    private ArrayList<ALiPayListBean.Data> mUCList;
    /**
     * Because row views are recycled, getView re-points or clears this whenever a checkbox is
     * rebound.
     */
    private CheckBox oldCheckBox;
    /**
     * Id chosen as default in this list, or null to use the items' own default flags.
     */
    private String defaultId;

    public BindIdCardListViewAdapter(Activity context) {
        mContext = context;
        layoutInflater = LayoutInflater.from(mContext);
        mUCList = new ArrayList<>();
    }

    /**
     * The list is stored as given, without a copy, and the local default choice is dropped before
     * redrawing.
     */
    public void setData(ArrayList<ALiPayListBean.Data> list) {
        this.mUCList = list;
        defaultId = null;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mUCList.size();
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

        ViewHolder vh = null;
        // Standard holder reuse: child views are looked up once per inflated row and found again
        // through the tag.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_bind_card, null);
            vh = new ViewHolder();
            vh.bankNameView = (TextView) convertView.findViewById(R.id.tv_bank_name);
            vh.bankNumberView = (TextView) convertView.findViewById(R.id.tv_bank_number);
            vh.defaultCheckBox = (CheckBox) convertView.findViewById(R.id.cb_defult);
            vh.topView = convertView.findViewById(R.id.view_top);
            vh.accountView = convertView.findViewById(R.id.view_account);
            vh.defaultView = convertView.findViewById(R.id.view_defult);

            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        ALiPayListBean.Data data = mUCList.get(position);
        vh.bankNameView.setText(data.getCardType());
        vh.bankNumberView.setText(data.getAccount());
        vh.aliPayId = data.getId();
        // With defaultId "7", only the row whose id is "7" is checked, whatever the items' flags
        // say; with defaultId null, each row uses its own isDefaultCard.
        boolean isDefault = defaultId != null ? defaultId.equals(data.getId()) : data.isDefaultCard();
        vh.defaultCheckBox.setChecked(isDefault);
        if (isDefault) {
            oldCheckBox = vh.defaultCheckBox;
        } else if (oldCheckBox == vh.defaultCheckBox) {
            oldCheckBox = null;
        }

        // The position is stored as a tag and read at click time, so a recycled view opens the row
        // it currently shows.
        vh.topView.setTag(position);
        vh.topView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (int) v.getTag();
                enterUnBind(mUCList.get(position).getCardType(), mUCList.get(position).getAccount(), mUCList.get(position).getId());
            }
        });

        vh.accountView.setTag(position);
        vh.accountView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (int) v.getTag();
                enterUnBind(mUCList.get(position).getCardType(), mUCList.get(position).getAccount(), mUCList.get(position).getId());
            }
        });

        // The holder itself is the tag, so the click reads the aliPayId the holder carries at that
        // moment.
        vh.defaultView.setTag(vh);
        vh.defaultView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewHolder vh = (ViewHolder) v.getTag();
                // Tapping the row that is already default does nothing. Otherwise the checkmark
                // moves first and the request follows; the response is only printed, and a failure
                // restores the previous default.
                if (oldCheckBox != vh.defaultCheckBox) {
                    if (oldCheckBox != null) {
                        oldCheckBox.setChecked(false);
                    }
                    vh.defaultCheckBox.setChecked(true);
                    oldCheckBox = vh.defaultCheckBox;
                    // previousId is captured before the overwrite so a failure can restore it.
                    final String previousId = defaultId;
                    final String chosenId = vh.aliPayId;
                    defaultId = chosenId;

                    AsyncHttpClient httpClient = HttpClientUtils.getClient(mContext);
                    RequestParams requestParams = new RequestParams();
                    requestParams.put("id", vh.aliPayId);
                    httpClient.post(ServerAPI.setDefaultAliPayCard, requestParams, new TextHttpResponseHandler() {
                        @Override
                        public void onSuccess(int i, Header[] headers, String s) {
                            System.out.println(s);
                        }

                        @Override
                        public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                            // Rolls back only if no later tap has replaced the choice: tap A, then
                            // B, then A's request fails, and defaultId is B, so nothing changes.
                            if (chosenId != null && chosenId.equals(defaultId)) {
                                defaultId = previousId;
                                // Redrawing lets getView re-sync every visible checkbox and
                                // oldCheckBox with the restored defaultId.
                                notifyDataSetChanged();
                            }
                        }
                    });
                }

            }
        });
        return convertView;
    }

    /**
     * Holds one row's child views and the id of the item it currently shows, so click handlers
     * work from the holder rather than a stale position.
     */
    public class ViewHolder {
        public TextView bankNameView;
        public TextView bankNumberView;
        public CheckBox defaultCheckBox;
        public View topView;
        public View accountView;
        public View defaultView;
        public String name;
        public String aliPayId;
    }

    /**
     * Starts the unbind screen from the adapter's context, which the constructor requires to be an
     * Activity, and passes the card type, account number and id as extras.
     */
    private void enterUnBind(String bankName, String bankNumber, String id) {
        Intent intent = new Intent(mContext, UnBindIdCardActivity.class);
        intent.putExtra("bank_name", bankName);
        intent.putExtra("card_number", bankNumber);
        intent.putExtra("ali_id", id);
        mContext.startActivity(intent);
    }
}

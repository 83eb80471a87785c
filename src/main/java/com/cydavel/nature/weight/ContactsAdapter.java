/*
 * Adapts a flat list of contacts into ListView rows that interleave one-letter header rows with
 * contact rows. letterSections holds one single-entry map per section, from letter to size, where
 * the size counts the header plus its contacts. getCount sums these sizes, and getView walks them
 * to decide whether a position is a header or which bean it shows. Registered contacts get an
 * avatar, a level badge and a follow toggle that posts to the server and refreshes the list on
 * success. Other contacts show their mobile number and a tag that opens an SMS composer.
 */
package com.cydavel.nature.weight;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydavel.nature.R;
import com.cydavel.nature.constants.ServerAPI;
import com.cydavel.nature.modle.ContactBean;
import com.valremex.utils.HttpClientUtils;
import com.lidroid.xutils.BitmapUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.HashMap;

public class ContactsAdapter extends BaseAdapter {

    private LayoutInflater mInflater;//布局装载器对象

    /**
     * Contacts in display order; they must be sorted to match letterSections, because a row's bean
     * index is its position minus the header rows before it.
     */
    private ArrayList<ContactBean> beanArrayList;
    private ArrayList<HashMap<String, Integer>> letterSections;

    private Context mContext;

    /**
     * Keeps references to both lists rather than copies, so changes made to them show up once the
     * adapter is told to refresh.
     */
    public ContactsAdapter(Context context, ArrayList<ContactBean> beanArrayList, ArrayList<HashMap<String, Integer>> letterSections) {
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.beanArrayList = beanArrayList;
        this.letterSections = letterSections;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        //返回数据项数量（包含分栏数）
        int nLetterCount = 0;
        // Each map is read through its first key only, so each section contributes exactly one
        // size; for example, sizes 3 and 2 give 5 rows.
        for (int i = 0; i < letterSections.size(); i++) {
            String strLetterName = letterSections.get(i).keySet().iterator().next();
            int nLetterSize = letterSections.get(i).get(strLetterName);
            nLetterCount += nLetterSize;
        }
        return nLetterCount;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Finds the section holding position by adding section sizes until the running end passes it.
     * nCount ends as the number of headers at or before position. Example with A of size 3 and B
     * of size 2: position 3 stops in B with end 5, and 5 - 2 == 3 makes it B's header; position 4
     * stops there too and shows bean 4 - 2 = 2.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int nStartLetterPosition = 0;
        String strLetterName = null;
        int nLetterStatus = 0;
        int nCount = 0;
        int nLettersSize = 0;
        boolean bLetter = false;

        for (nLetterStatus = 0; nLetterStatus < letterSections.size(); nLetterStatus++) {
            nCount++;
            strLetterName = letterSections.get(nLetterStatus).keySet().iterator().next();
            nLettersSize = letterSections.get(nLetterStatus).get(strLetterName);

            nStartLetterPosition += nLettersSize;
            if (nStartLetterPosition > position) {
                // A position is a header when it is the first row of its section; position 0 is
                // also treated as a header.
                if (nStartLetterPosition - nLettersSize == position || position == 0) {
                    bLetter = true;
                    break;
                } else {
                    break;
                }
            }
        }

        View view;
        if (bLetter) {
            view = mInflater.inflate(R.layout.view_letter, null);
            TextView tvLetter = (TextView) view.findViewById(R.id.tv_letter);
            tvLetter.setText(strLetterName);
        } else {
            view = mInflater.inflate(R.layout.item_contacts, null);
            ContactBean bean = beanArrayList.get(position - nCount);

            TextView tvName = (TextView) view.findViewById(R.id.tv_name);
            TextView tvMsg = (TextView) view.findViewById(R.id.tv_msg);
            TextView tvTag = (TextView) view.findViewById(R.id.tv_tag);
            ImageView ivLevel = (ImageView) view.findViewById(R.id.iv_level);
            ImageView ivHead = (ImageView) view.findViewById(R.id.iv_head);

            View viewTag = view.findViewById(R.id.view_tag);

            tvName.setText(bean.getName());
            if (bean.getRegister()) {
                tvMsg.setText(bean.getMsg());
                BitmapUtils bitmapUtils = new BitmapUtils(mContext);
                bitmapUtils.display(ivHead, bean.getHeadUrl());
                int iRes;
                // Levels 1 to 5 map to their own badge; 0 and any other value fall back to
                // member0.
                switch (bean.getLevel()) {
                    case 5:
                        iRes = R.drawable.member5;
                        break;
                    case 4:
                        iRes = R.drawable.member4;
                        break;
                    case 3:
                        iRes = R.drawable.member3;
                        break;
                    case 2:
                        iRes = R.drawable.member2;
                        break;
                    case 1:
                        iRes = R.drawable.member1;
                        break;
                    case 0:
                    default:
                        iRes = R.drawable.member0;
                        break;
                }
                ivLevel.setImageResource(iRes);

                // The follow tag is hidden unless the bean asks for it; when shown, its text and
                // background reflect the current follow state.
                if (!bean.isShowFollower()) {
                    tvTag.setVisibility(View.GONE);
                } else {
                    if (bean.isFollower()) {
                        tvTag.setBackgroundResource(R.drawable.fans_unshape);
                        tvTag.setText("已关注");
                    } else {
                        tvTag.setBackgroundResource(R.drawable.side_bar_tag);
                        tvTag.setText("+关注");
                    }
                }
                // The bean rides on viewTag, so the listener reads it back from the clicked view
                // instead of capturing a row-specific variable.
                viewTag.setTag(bean);
                viewTag.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        final ContactBean clickedBean = (ContactBean) view.getTag();
                        // A bean that is already followed posts to the unfollow endpoint,
                        // otherwise to the follow endpoint; either way only the id is sent.
                        if (clickedBean.isFollower()) {
                            AsyncHttpClient client = HttpClientUtils.getClient(mContext);
                            RequestParams params = new RequestParams();
                            params.put("id", clickedBean.getId());
                            client.post(ServerAPI.memberCclFollowFull, params, new TextHttpResponseHandler() {
                                @Override
                                public void onSuccess(int status, Header[] headers, String response) {
                                    // On success the flag flips and notifyDataSetChanged rebuilds
                                    // the rows so the tag shows the new state; a failure leaves
                                    // the state as it was.
                                    clickedBean.setFollower(false);
                                    notifyDataSetChanged();
                                }

                                @Override
                                public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                                }
                            });
                        } else {
                            AsyncHttpClient client = HttpClientUtils.getClient(mContext);
                            RequestParams params = new RequestParams();
                            params.put("id", clickedBean.getId());
                            client.post(ServerAPI.memberFollowFull, params, new TextHttpResponseHandler() {
                                @Override
                                public void onSuccess(int i, Header[] headers, String s) {
                                    clickedBean.setFollower(true);
                                    notifyDataSetChanged();
                                }

                                @Override
                                public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                                }
                            });
                        }
                    }
                });
            } else {
                // Unregistered contacts show the mobile number instead of a message and no level
                // badge; the number is also kept as tvTag's tag for the SMS click.
                tvMsg.setText(bean.getMobie());
                ivLevel.setVisibility(View.GONE);
                tvTag.setTag(bean.getMobie());
                tvTag.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String tag = (String) view.getTag();
                        sendSMS(tag);
                    }
                });
            }
            // The row view carries the bean id, which ListViewSideBar's item click reads back as a
            // String; header rows are not given this tag here.
            view.setTag(bean.getId());
        }
        return view;
    }

    /**
     * Opens the SMS composer addressed to the given number through an smsto: URI, prefilled with
     * the sms_body string resource.
     */
    private void sendSMS(String msg) {
        Uri uri = Uri.parse("smsto:" + msg);
        Intent it = new Intent(Intent.ACTION_SENDTO, uri);
        it.putExtra("sms_body", mContext.getResources().getString(R.string.sms_body));
        mContext.startActivity(it);
    }
}

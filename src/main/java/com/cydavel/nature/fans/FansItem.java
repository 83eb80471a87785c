/*
 * Holds the views of one follower row and binds a member to them; xUtils injects the annotated
 * fields from the row view and routes clicks to the annotated methods. bind must run before any
 * click, because the handlers read the member it stores. Tapping the follow button or ll_2 sends a
 * follow or unfollow request chosen by the button's current label; on success the member's
 * followed flag flips and the adapter is told to redraw. Tapping ll_1 opens SellersCenterActivity
 * for the member.
 */
package com.cydavel.nature.fans;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydavel.nature.R;
import com.cydavel.nature.constants.ServerAPI;
import com.cydavel.nature.modle.FansListBean;
import com.cydavel.nature.modules.myself.showdetail.SellersCenterActivity;
import com.valremex.utils.HttpClientUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.squareup.picasso.Picasso;

import cz.msebera.android.httpclient.Header;

public class FansItem {
    @ViewInject(R.id.fans_image)
    private ImageView fansImage;
    @ViewInject(R.id.attention_name)
    private TextView attentionName;
    @ViewInject(R.id.attention_msg)
    private TextView attentionMsg;
    @ViewInject(R.id.fans_to_fans)
    private Button followButton;
    @ViewInject(R.id.iv_level)
    private ImageView levelIcon;
    /**
     * Member from the last bind; the click handlers send its id.
     */
    private FansListBean.Data.Members member;
    /**
     * Notified after a successful follow change so the list redraws with the new state.
     */
    private BaseAdapter adapter;
    private Context context;

    public FansItem(View view, Context context, BaseAdapter adapter) {
        ViewUtils.inject(this, view);
        this.context = context;
        this.adapter = adapter;
    }

    public void bind(Context context, FansListBean.Data.Members fansListData) {
        member = fansListData;
        attentionName.setText(fansListData.getName());
        Picasso.with(context).load(fansListData.getAvator()).into(fansImage);
        attentionMsg.setText(fansListData.getSign());
        //处理粉丝关注的关注
        if (fansListData.isGuanzhu()) {
            followButton.setBackgroundResource(R.drawable.fans_unshape);
            followButton.setText(" 已关注 ");
        } else {
            followButton.setBackgroundResource(R.drawable.fans_shape);
            followButton.setText(" +关注 ");
        }
        int drawable;
        // Level strings 1 to 5 pick the matching member icon; any other value, such as 0 or 6,
        // falls back to member0.
        switch (fansListData.getLevel()) {
            case "1":
                drawable = R.drawable.member1;
                break;
            case "2":
                drawable = R.drawable.member2;
                break;
            case "3":
                drawable = R.drawable.member3;
                break;
            case "4":
                drawable = R.drawable.member4;
                break;
            case "5":
                drawable = R.drawable.member5;
                break;
            default:
                drawable = R.drawable.member0;
                break;

        }
        levelIcon.setImageResource(drawable);

    }
    @OnClick({R.id.fans_to_fans, R.id.ll_2})
    private void toggleFollow(View view) {
        // Follow state is judged by the label set in bind, not by the member's flag.
        if (followButton.getText().toString().contains("已关注")) {
            AsyncHttpClient httpClient = HttpClientUtils.getClient(context);
            RequestParams requestParams = new RequestParams();
            requestParams.put("id", member.getId());
            // Unfollow request carrying the member id; success clears the flag, and on failure
            // nothing changes, so the label stays.
            httpClient.post(ServerAPI.memberCclFollowFull, requestParams, new TextHttpResponseHandler() {

                @Override
                public void onSuccess(int i, Header[] headers, String s) {
                    member.setGuanzhu(false);
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void onFailure(int i, Header[] headers, String s, Throwable throwable) {

                }
            });
        } else {
            AsyncHttpClient httpClient = HttpClientUtils.getClient(context);
            RequestParams requestParams = new RequestParams();
            requestParams.put("id", member.getId());
            // Follow request with the member id; success marks the member followed and redraws the
            // list.
            httpClient.post(ServerAPI.memberFollowFull, requestParams, new TextHttpResponseHandler() {

                @Override
                public void onSuccess(int i, Header[] headers, String s) {
                    member.setGuanzhu(true);
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void onFailure(int i, Header[] headers, String s, Throwable throwable) {

                }
            });
        }
    }
    @OnClick(R.id.ll_1)
    private void openSellerCenter(View view) {

        Intent intent = new Intent(context, SellersCenterActivity.class);

        // The seller center receives the member id in the author extra.
        intent.putExtra("author", member.getId());
        context.startActivity(intent);
    }
}

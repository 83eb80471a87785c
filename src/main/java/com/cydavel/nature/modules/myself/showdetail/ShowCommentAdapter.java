/*
 * Fills a list of comment rows, each showing the avatar, name, time, like count and text of one
 * ShowDetailEntity.Comments item. Tapping either the count or the heart icon posts the comment id
 * and the current token to the like endpoint. On a reply whose "other.code" is 200, the count goes
 * up by one and both views are disabled. The count is also recorded in likedCounts so that rows
 * built again later keep the liked state; addItem appends to the shared list and triggers a
 * rebuild.
 */
package com.cydavel.nature.modules.myself.showdetail;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydavel.nature.R;
import com.cydavel.nature.constants.ServerAPI;
import com.cydavel.nature.modle.ShowDetailEntity;
import com.cydavel.nature.modules.APP;
import com.valremex.utils.ToastUtils;
import com.valremex.utils.HttpClientUtils;
import com.valremex.utils.AuthTokenReader;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShowCommentAdapter extends BaseAdapter {

    private LayoutInflater layoutInflater;
    private List<ShowDetailEntity.Comments> list;
    private Context context;
    /**
     * Maps comment id to the count text shown after a successful like. It is written only in the
     * like callback and read in getView, and the inner listener class reaches it through the
     * adapter instance.
     */
    private final Map<String, String> likedCounts = new HashMap<String, String>();

    /**
     * The list is kept by reference, so addItem changes the caller's list as well.
     */
    public ShowCommentAdapter(Context context, List<ShowDetailEntity.Comments> list) {
        this.list = list;
        this.layoutInflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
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
     * notifyDataSetChanged makes the list ask getCount again and call getView for the new last
     * row.
     */
    public void addItem(ShowDetailEntity.Comments comments) {
        list.add(comments);
        this.notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ShowDetailEntity.Comments comment = list.get(position);
        // convertView is not reused. Every call inflates a new row, so the like state set in
        // onClick is restored from likedCounts.
        View view = layoutInflater.inflate(R.layout.item_show_comments,null);
        final ImageView likeIcon=(ImageView) view.findViewById(R.id.show_good);
        ImageView commentHead= (ImageView) view.findViewById(R.id.show_item_comments_head);
        TextView name=(TextView) view.findViewById(R.id.show_item_detail_name);
        TextView time=(TextView) view.findViewById(R.id.show_item_detail_time);
        TextView good=(TextView) view.findViewById(R.id.show_item_detail_good);
        TextView commentDes=(TextView) view.findViewById(R.id.show_item_comment_des);
        ImageLoader.getInstance().displayImage(comment.getIcon(), commentHead, APP.getOptions());
        name.setText(comment.getName());
        time.setText(comment.getTime());
        good.setText(comment.getZanCount());
        // A stored entry overrides the server's count: if the server still says "5" but a like
        // made here stored "6", the row shows "6". Disabling both views makes later taps on that
        // row do nothing.
        String likedCount=likedCounts.get(comment.getId());
        if(likedCount!=null){
            good.setText(likedCount);
            likeIcon.setImageResource(R.drawable.like1);
            likeIcon.setEnabled(false);
            good.setEnabled(false);
        }
        commentDes.setText(comment.getDes());
        final TextView likeCountView=good;
        // The listener reads the id from this tag rather than from the view that was tapped, so
        // tapping the icon or the count posts the same id.
        likeCountView.setTag(comment.getId());
        commentHead.setTag(comment.getId());
        Log.i("comment.getId()","comment.getId()--"+comment.getId());

        // The two listeners are separate instances but hold the same pair of views, so a success
        // from either one updates both.
        likeCountView.setOnClickListener(new CommentLikeListener(likeCountView,likeIcon));
        likeIcon.setOnClickListener(new CommentLikeListener(likeCountView,likeIcon));
        return view;
    }

    /**
     * 点赞监听
     */
    private class CommentLikeListener implements View.OnClickListener{

        private TextView likeCountView;
        private ImageView likeIcon;

        public CommentLikeListener(TextView likeCountView, ImageView likeIcon){
            this.likeCountView=likeCountView;
            this.likeIcon=likeIcon;
        }

        @Override
        public void onClick(View v) {
            final String id=(String)likeCountView.getTag();
            Log.i("id","id--"+id);
            AsyncHttpClient mClient=
                    HttpClientUtils.getClient(context);
            RequestParams params=new RequestParams();
            params.put("id",id);
            // The token is read at click time, not when the row is built.
            params.put("token", AuthTokenReader.getToken(context));

            mClient.post(ServerAPI.natureCmtLike, params, new TextHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    JSONObject jsonObject=JSON.parseObject(responseString);
                    // The result status sits under the "other" object; anything other than 200
                    // shows that object's "message" as a toast and leaves the row enabled.
                    JSONObject jsonObject1=jsonObject.getJSONObject("other");
                    if(jsonObject1.getInteger("code")==200){
                        // The new count comes from the text on screen, e.g. "5" becomes "6". The
                        // adapter remembers the new count for this comment. Text that is not a
                        // whole number throws here.
                        String zanCount= likeCountView.getText().toString();
                        String newCount=(Integer.parseInt(zanCount)+1)+"";
                        likeCountView.setText(newCount);
                        likedCounts.put(id, newCount);
                        likeIcon.setImageResource(R.drawable.like1);
                        likeIcon.setEnabled(false);
                        likeCountView.setEnabled(false);
                    }else{
                        ToastUtils.showToast(context, jsonObject1.getString("message"));
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {}
            });
        }
    }
}

/*
 * Adapter that turns a list of comments into ListView rows. setData keeps a reference to the list
 * and getCount reports its size, or 0 before any list is set. getView inflates a row only when
 * none is given for reuse, keeps a CommentViewHolder in the row's tag, and binds the comment at
 * that position through it. getItem and getItemId return fixed values; rows read the list
 * directly.
 */
package com.cydavel.nature.modules.goodsdetail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydavel.nature.R;
import com.cydavel.nature.modle.CommentBean;
import com.valremex.utils.CircleTransformation;
import com.squareup.picasso.Picasso;

import java.util.List;

public class CommentLVAdapter extends BaseAdapter {
    /**
     * Kept by reference; setData does not notify the ListView, so later changes appear only on its
     * next layout pass.
     */
    private List<CommentBean.DataBean.PingLunList> mPingLunList;
    private LayoutInflater mInflater;
    private Context mContext;

    public CommentLVAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
        mContext = context;
    }

    public void setData(List<CommentBean.DataBean.PingLunList> pingLunLists) {
        mPingLunList = pingLunLists;
    }

    @Override
    public int getCount() {
        return (mPingLunList == null) ? 0 : mPingLunList.size();
    }
    @Override
    public Object getItem(int position) {
        // Always null; getView reads mPingLunList directly instead.
        return null;
    }
    @Override
            public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommentViewHolder viewHolder;
        // A new row gets its holder stored as its tag; a recycled row brings its holder back
        // through getTag, so findViewById runs once per inflated row.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_comment, null);
            viewHolder = new CommentViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CommentViewHolder) convertView.getTag();
        }

        // bind overwrites every field of the row, so a recycled row keeps nothing from its earlier
        // comment.
        viewHolder.bind(mPingLunList.get(position));

        return convertView;
    }


    public class CommentViewHolder {
        private ImageView avatarView;
        private ImageView levelView;
        private TextView nameView;
        private TextView contentView;
        private TextView timeView;
        /**
         * The comment last bound to this row, replaced on each bind.
         */
        private CommentBean.DataBean.PingLunList comment;


        public CommentViewHolder(View view) {
            avatarView = (ImageView) view.findViewById(R.id.iv_head);
            nameView = (TextView) view.findViewById(R.id.tv_user_name);
            levelView = (ImageView) view.findViewById(R.id.iv_level);
            contentView = (TextView) view.findViewById(R.id.tv_msg);
            timeView = (TextView) view.findViewById(R.id.tv_time);
        }

        public void bind(CommentBean.DataBean.PingLunList commentData) {
            comment = commentData;
            // Picasso replaces any pending load for the same ImageView, so a recycled row does not
            // end up with the avatar of the comment it showed before.
            Picasso.with(mContext).load(comment.getAvator()).transform(new CircleTransformation()).into(avatarView);
            nameView.setText(comment.getNickName());
            // The comment text view shows getGrade().
            contentView.setText(comment.getGrade());
            timeView.setText(comment.getTime());
            // Only levels 0 to 5 set a badge. Any other level clears the image, so a
            // recycled row shows no badge.
            if (comment.getLevel() == 0) {
                levelView.setImageResource(R.drawable.member_0);
            } else if (comment.getLevel() == 1) {
                levelView.setImageResource(R.drawable.member1);
            } else if (comment.getLevel() == 2) {
                levelView.setImageResource(R.drawable.member2);
            } else if (comment.getLevel() == 3) {
                levelView.setImageResource(R.drawable.member3);
            } else if (comment.getLevel() == 4) {
                levelView.setImageResource(R.drawable.member4);
            } else if (comment.getLevel() == 5) {
                levelView.setImageResource(R.drawable.member5);

            } else {
                levelView.setImageDrawable(null);
            }
        }
    }

}

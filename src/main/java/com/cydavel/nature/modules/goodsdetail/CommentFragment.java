/*
 * Shows the likes and comments for one goods item. The id comes from setId or, after recreation,
 * from the saved state, and must be known before onCreateView sends the POST. onCreateView injects
 * the annotated views, takes a client from HttpClientUtils, starts the request and adds overscroll
 * bounce to both scroll views. On a 200 code the handler sets the like count, appends one circular
 * avatar per liking user to the header row, and passes the comments to a CommentLVAdapter. Any
 * other code shows the server's message as a toast.
 */
package com.cydavel.nature.modules.goodsdetail;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cydavel.nature.R;
import com.cydavel.nature.constants.ServerAPI;
import com.cydavel.nature.modle.CommentBean;
import com.valremex.utils.CircleTransformation;
import com.valremex.utils.HttpClientUtils;
import com.valremex.utils.OverScrollListeners;
import com.valremex.utils.ToastUtils;
import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.squareup.picasso.Picasso;

import cz.msebera.android.httpclient.Header;
import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import java.util.List;

public class CommentFragment extends Fragment {
    @ViewInject(R.id.scrollview)
    private HorizontalScrollView mScrollView;
    @ViewInject(R.id.lv_comment)
    private ListView lvComment;
    @ViewInject(R.id.view_head)
    private LinearLayout viewHead;
    @ViewInject(R.id.tv_live_number)
    private TextView tvLiveNumber;
    @ViewInject(R.id.view_no_pinglun)
    private View viewNoPinglun;
    @ViewInject(R.id.sv_screen)
    private ScrollView allScrollView;
    /**
     * Goods id sent as the "id" request parameter; saved under "id" so a rebuilt fragment can send
     * the same request.
     */
    private String mId;
    private AsyncHttpClient mAsyncHttpClient;

    public void setId(String id) {
        mId = id;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A value given through setId wins; the saved one is used only when none was given.
        if (mId == null && savedInstanceState != null) {
            mId = savedInstanceState.getString("id");
        }
        final View view = inflater.inflate(R.layout.fragment_goodsdetail_comment, null);
        ViewUtils.inject(this, view);
        // The client must be set before getCommentData, which posts through it at once.
        mAsyncHttpClient = HttpClientUtils.getClient(getContext());
        getCommentData();
        OverScrollDecoratorHelper.setUpOverScroll(mScrollView);
        OverScrollDecoratorHelper.setUpOverScroll(allScrollView).setOverScrollUpdateListener(OverScrollListeners.getOverScrollListener(getActivity()));

        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("id", mId);
    }

    private void getCommentData() {
        final RequestParams params = new RequestParams();
        params.put("id", mId);
        params.put("type", 1);
        mAsyncHttpClient.post(ServerAPI.goodsCommentList, params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                // The response may arrive after the fragment has left its activity; then
                // getContext is null and nothing is inflated or shown.
                if (getContext() == null) {
                    return;
                }
                Gson gson = new Gson();
                CommentBean commentBean = gson.fromJson(responseString, CommentBean.class);
                // The success test reads the code inside the JSON body, not the HTTP status.
                int code = commentBean.getOther().getCode();
                if (code == 200) {
                    tvLiveNumber.setText(commentBean.getData().getDianZanNum() + "人喜欢");
                    // Each liking user gets a newly inflated row whose avatar Picasso loads with a
                    // circular crop; rows are appended after any children viewHead already has.
                    for (int i = 0; i < commentBean.getData().getDianZanUser().size(); i++) {
                        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_comment_image, null);
                        ImageView imageView = (ImageView) view.findViewById(R.id.iv_comment_head);
                        Picasso.with(getContext()).load(commentBean.getData().getDianZanUser().get(i).getAvator()).transform(new CircleTransformation()).into(imageView);
                        viewHead.addView(view);
                    }
                    setCommentListView(commentBean.getData().getPingLunList());
                } else {
                    ToastUtils.showToast(getContext(), commentBean.getOther().getMessage());
                }
            }

            // On failure no view changes, so the like count, avatars and list stay as the layout
            // set them.
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            }
        });
    }

    private void setCommentListView(List<CommentBean.DataBean.PingLunList> pingLunLists) {
        // The no-comment placeholder is hidden only when there is at least one comment; an empty
        // list leaves it as the layout set it.
        if(pingLunLists.size() != 0) {
            viewNoPinglun.setVisibility(View.GONE);
        }
        // Data is set before the adapter is attached, so the ListView reads the full list on its
        // first layout.
        CommentLVAdapter adapter = new CommentLVAdapter(getActivity());
        adapter.setData(pingLunLists);
        lvComment.setAdapter(adapter);
    }
}

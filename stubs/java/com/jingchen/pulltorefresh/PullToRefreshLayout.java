// Stand-in for the jingchen PullToRefreshLayout (CSDN demo): a RelativeLayout around a scrolling
// view. Pulling the view down at its top calls onRefresh, pulling it up at its end onLoadMore;
// the content follows the finger by half the distance and springs back on release.
package com.jingchen.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.RelativeLayout;

public class PullToRefreshLayout extends RelativeLayout {
    public static final int SUCCEED = 0;
    public static final int FAIL = 1;

    public interface OnRefreshListener {
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }

    private static final int IDLE = 0;
    private static final int PULL_DOWN = 1;
    private static final int PULL_UP = 2;
    private static final int REFRESHING = 3;
    private static final int LOADING = 4;

    private OnRefreshListener listener;
    private int state = IDLE;
    private float downY;
    private final float trigger;

    public PullToRefreshLayout(Context context) {
        this(context, null);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        trigger = 60 * context.getResources().getDisplayMetrics().density;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    /** refreshResult: SUCCEED or FAIL. */
    public void refreshFinish(int refreshResult) {
        // The refreshResult argument is ignored: this stub has no header or footer, so no success
        // or failure state is shown, unlike the library, which shows the result before hiding its
        // header.
        if (state == REFRESHING) {
            state = IDLE;
        }
    }

    public void loadmoreFinish(int refreshResult) {
        if (state == LOADING) {
            state = IDLE;
        }
    }

    /** The scrolling child: the first AbsListView, else the first child. */
    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof AbsListView) {
                return getChildAt(i);
            }
        }
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return follow(ev) || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        follow(ev);
        return true;
    }

    /** Tracks a pull; true while one is going on. */
    private boolean follow(MotionEvent ev) {
        View content = content();
        if (content == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return false;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (state == IDLE && dy > trigger / 4 && !content.canScrollVertically(-1)) {
                    state = PULL_DOWN;
                } else if (state == IDLE && dy < -trigger / 4 && !content.canScrollVertically(1)) {
                    state = PULL_UP;
                }
                if (state == PULL_DOWN || state == PULL_UP) {
                    content.setTranslationY(dy / 2);
                    return true;
                }
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean pulling = state == PULL_DOWN || state == PULL_UP;
                if (!pulling) {
                    return false;
                }
                content.setTranslationY(0);
                float pulled = Math.abs(ev.getY() - downY) / 2;
                boolean fire = ev.getActionMasked() == MotionEvent.ACTION_UP && pulled >= trigger / 2;
                int was = state;
                state = fire ? (was == PULL_DOWN ? REFRESHING : LOADING) : IDLE;
                if (fire && listener != null) {
                    if (was == PULL_DOWN) {
                        listener.onRefresh(this);
                    } else {
                        listener.onLoadMore(this);
                    }
                }
                return true;
            default:
                return false;
        }
    }
}

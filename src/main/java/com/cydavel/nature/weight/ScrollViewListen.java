/*
 * Extends StretchScrollView so that each scroll change reports the new vertical offset to a single
 * optional listener, set through setScrollViewListener. The parent handles the change first.
 */
package com.cydavel.nature.weight;

import android.content.Context;
import android.util.AttributeSet;

import com.cydavel.nature.ListView.StretchScrollView;

public class ScrollViewListen extends StretchScrollView {

    private ScrollViewListen.ScrollViewListener scrollViewListener = null ;
    public ScrollViewListen(Context context) {
        super(context);
    }

    public ScrollViewListen(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollViewListen(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setScrollViewListener(ScrollViewListen.ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // With no listener set, scrolling behaves as in the parent; only the new vertical offset t
        // is passed on, not the horizontal or old values.
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(t);
        }
    }

    public interface ScrollViewListener {
        void onScrollChanged(int scrollY);
    }
}

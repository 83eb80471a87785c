/*
 * Lets a ScrollView be pulled past its top or bottom by up to 60 dp during a touch drag, with the
 * platform's over-scroll handling springing it back.
 */
package com.cydavel.nature.ListView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that stretches a little past its ends when pulled (over-scroll bounce).
 */
public class StretchScrollView extends ScrollView {

    private static final int MAX_STRETCH_DP = 60;

    public StretchScrollView(Context context) {
        super(context);
        init();
    }

    public StretchScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public StretchScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // ALWAYS keeps the stretch even when the content is shorter than the view.
        setOverScrollMode(OVER_SCROLL_ALWAYS);
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
                                   int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        // Converts dp to pixels; e.g. density 3.0 gives 180 px.
        int stretch = (int) (MAX_STRETCH_DP * getResources().getDisplayMetrics().density);
        // Only touch drags get the enlarged vertical limit; flings and other calls keep the
        // maxOverScrollY that ScrollView passed in, and horizontal values are unchanged.
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
                maxOverScrollX, isTouchEvent ? stretch : maxOverScrollY, isTouchEvent);
    }
}

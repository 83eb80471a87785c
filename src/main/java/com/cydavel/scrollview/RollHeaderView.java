/*
 * Stacks a ViewPager and a row of dot views in one FrameLayout built in code. setImgUrlData copies
 * the URLs, swaps in a fresh adapter and rebuilds the dots. The page-change listener recolours the
 * dots, and the roll runnable advances the pager through the view's message queue. Rolling is tied
 * to the window: onAttachedToWindow and setImgUrlData schedule it only while attached, and
 * onDetachedFromWindow cancels it.
 */
package com.cydavel.scrollview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * Image banner: pages through the given picture URLs, rolls on by itself every few seconds and
 * reports a tap with the page's position.
 */
public class RollHeaderView extends FrameLayout {

    /**
     * Delay in milliseconds between automatic page turns.
     */
    private static final long ROLL_INTERVAL = 4000;

    private ViewPager viewPager;
    private LinearLayout ll_dots;
    private List<String> imgUrls = new ArrayList<String>();
    private HeaderViewClickListener headerViewClickListener;
    /**
     * Checked by restartRoll so that no roll is queued while the view is off the window.
     */
    private boolean attached = false;

    /**
     * Wraps to the first page after the last: with 3 images, page 2 moves to 0. It reposts itself
     * even with one image or none, so it keeps running until it is removed.
     */
    private final Runnable roll = new Runnable() {
        @Override
        public void run() {
            int count = imgUrls.size();
            if (count > 1) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % count, true);
            }
            postDelayed(this, ROLL_INTERVAL);
        }
    };

    public RollHeaderView(Context context) {
        this(context, null);
    }

    public RollHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RollHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        viewPager = new ViewPager(context);
        // generateViewId gives the pager an id that does not clash with ids from resources.
        viewPager.setId(View.generateViewId());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        ll_dots = new LinearLayout(context);
        ll_dots.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        lp.bottomMargin = dp(8);
        addView(ll_dots, lp);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectDot(position);
            }
        });
        // An adapter is set at once, so the pager has one before any URLs arrive; it reports 0
        // pages while imgUrls is empty.
        viewPager.setAdapter(new BannerAdapter());
    }

    public void setImgUrlData(List<String> urls) {
        // Copied, so later changes to the caller's list cannot change the page count under the
        // adapter; null becomes an empty banner.
        imgUrls = urls != null ? new ArrayList<String>(urls) : new ArrayList<String>();
        // Setting a new adapter builds every page again from the new list.
        viewPager.setAdapter(new BannerAdapter());
        ll_dots.removeAllViews();
        // Dots appear only for two or more images; with one or none the loop never runs and the
        // row stays empty.
        for (int i = 0; i < imgUrls.size() && imgUrls.size() > 1; i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(6), dp(6));
            lp.leftMargin = dp(3);
            lp.rightMargin = dp(3);
            ll_dots.addView(dot, lp);
        }
        selectDot(0);
        restartRoll();
    }

    public void setOnHeaderViewClickListener(HeaderViewClickListener listener) {
        headerViewClickListener = listener;
    }

    private void selectDot(int position) {
        for (int i = 0; i < ll_dots.getChildCount(); i++) {
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            // A fresh oval for each dot: white for the current page, half-transparent white (alpha
            // 0x80) for the rest.
            shape.setColor(i == position ? Color.WHITE : 0x80FFFFFF);
            ll_dots.getChildAt(i).setBackground(shape);
        }
    }

    private void restartRoll() {
        // Cancelling first keeps at most one roll queued, so repeated calls do not speed up the
        // rolling.
        removeCallbacks(roll);
        if (attached) {
            postDelayed(roll, ROLL_INTERVAL);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        restartRoll();
    }

    @Override
    protected void onDetachedFromWindow() {
        attached = false;
        // Removing the callback stops the roll from reposting itself after the view leaves the
        // window.
        removeCallbacks(roll);
        super.onDetachedFromWindow();
    }

    private int dp(int value) {
        // Rounds to the nearest pixel: 6dp at density 2.75 is 16.5, plus 0.5 gives 17.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    private class BannerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return imgUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the ImageView itself as the page key, so a comparison by
            // identity is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ImageView iv = new ImageView(getContext());
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            String url = imgUrls.get(position);
            // An empty or null URL leaves the page blank instead of being passed to Picasso.
            if (!TextUtils.isEmpty(url)) {
                Picasso.with(getContext()).load(url).into(iv);
            }
            iv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (headerViewClickListener != null) {
                        // Reports the position captured when the page was built, which is its
                        // index in the URL list.
                        headerViewClickListener.HeaderViewClick(position);
                    }
                }
            });
            container.addView(iv);
            return iv;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    public interface HeaderViewClickListener {
        void HeaderViewClick(int position);
    }
}

/*
 * Shows a list of image URLs as ImageView pages with a row of dot indicators, hands both to
 * PictureViewPagerAdapter, and moves the highlighted dot at previousSelectPosition as pages are
 * selected. With isAuto, one thread created with the fragment posts message 0 to handler every 3
 * seconds while isLoop is set, and handler advances a page or wraps to the first. A touch listener
 * pauses posting during drags and wraps at either end on a long swipe. The thread is started at
 * most once per fragment, keeps running across view recreation, and stops once isBreak is set,
 * which onDestroy does.
 */
package com.cydavel.nature.modules.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cydavel.nature.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class PictureViewPagerFragment extends Fragment implements ViewPager.OnPageChangeListener {

    @ViewInject(R.id.picture_viewpager)
    private ViewPager mViewPager;

    private List<String> imgUrl;//源数据
    @ViewInject(R.id.picture_layout_potions)
    private LinearLayout llPoints;

    private List<ImageView> imageViewList;// 广告的条目
    private int previousSelectPosition = 0;//前置点（小圆点）位置

    private boolean isAuto;
    private volatile boolean isLoop = true;

    private static final int MIN_MOVE = 60;
    /**
     * auto loop
     */
    private Thread thread = new Thread(new Runnable() {
        @Override
        public void run() {
            // The exit test follows each sleep, so the thread can run one more 3-second sleep
            // after isBreak is set.
            do {
                SystemClock.sleep(3000);
                if (isLoop) {
                    handler.sendEmptyMessage(0);
                }
            } while (!isBreak);
        }
    });

    public PictureViewPagerFragment(List<String> listDate, boolean isAuto) {
        this.imgUrl = listDate;
        this.isAuto = isAuto;
    }

    public PictureViewPagerFragment(List<String> listDate) {
        this(listDate, false);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.picture_viewpager_fragment, null);
        ViewUtils.inject(this, v);

        createVPView();
        setViewPager();

        return v;
    }

    /**
     * 创建大图和指示点
     */
    private void createVPView() {
        // One page view and one dot are made per URL, so imageViewList, imgUrl and the children of
        // llPoints share indexes.
        imageViewList = new ArrayList<ImageView>();
        for (int i = 0; i < imgUrl.size(); i++) {
            ImageView iv = new ImageView(getActivity());
            iv.setBackgroundResource(R.color.black);
            iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // 设置背景大图
            imageViewList.add(iv);
            // 加个点
            iv = new ImageView(getActivity());
            // iv now refers to the new dot; the page view is already stored in imageViewList.
            iv.setBackgroundResource(R.drawable.vp_no_dian);
            // Dot size of 22 by 22 and the 10 left margin are raw pixels.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(22, 22);
            params.leftMargin = 10;
            // 设置点的左边距
            iv.setLayoutParams(params);
            llPoints.addView(iv);
        }
    }

    /**
     * setOnTouchListener
     */

    private void setVPTouch() {


        mViewPager.setOnTouchListener(new View.OnTouchListener() {
            int startX = 0, endX = 0;
            // startX is taken from the first ACTION_MOVE of each gesture, not from ACTION_DOWN;
            // isFirstMove is re-armed on release.
            boolean isFirstMove = true;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    // On release, a drag over MIN_MOVE pixels past an end wraps around: with 5
                    // images, on item 0 a startX of 100 and endX of 200 give a rightward drag of
                    // 100, so the pager jumps to item 4.
                    case MotionEvent.ACTION_UP:
                        isLoop = true;
                        isFirstMove = true;
                        // 把点的坐标记录下来
                        endX = (int) event.getX();
                        // 判断左右滑动
                        if (endX - startX > MIN_MOVE && mViewPager.getCurrentItem() == 0) {
                            mViewPager.setCurrentItem(imgUrl.size() - 1);
                        } else if (startX - endX > MIN_MOVE && mViewPager.getCurrentItem() == imgUrl.size() - 1) {
                            mViewPager.setCurrentItem(0);
                        }
                        break;

                    case MotionEvent.ACTION_MOVE:
                        if (isFirstMove) {
                            startX = (int) event.getX();
                        }
                        isFirstMove = false;
                        isLoop = false;
                        break;
                    default:
                        break;
                }
                // Returning false keeps the ViewPager's own paging working.
                return false;
            }
        });
    }

    private void setViewPager() {
        if (isAuto) {
            if (thread.getState() == Thread.State.NEW) {
                thread.start();
            }
            setVPTouch();
        }
        PictureViewPagerAdapter adapter = new PictureViewPagerAdapter(getActivity(),
                imageViewList, imgUrl);
        mViewPager.setAdapter(adapter);
        mViewPager.setOnPageChangeListener(this);
        ((ImageView) llPoints.getChildAt(previousSelectPosition)).setBackgroundResource(R.drawable.vp_dian);

        // The dot was highlighted by hand above because setCurrentItem fires no onPageSelected
        // when the target equals the current item.
        mViewPager.setCurrentItem(previousSelectPosition);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        llPoints.getChildAt(previousSelectPosition).setBackgroundResource(R.drawable.vp_no_dian);
        // The pager count equals the list size, so the modulo leaves position unchanged.
        llPoints.getChildAt(position % imageViewList.size()).setBackgroundResource(R.drawable.vp_dian);
        previousSelectPosition = position % imageViewList.size();

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    volatile boolean isBreak = false;

    @Override
    public void onDestroy() {
        isBreak = true;
        // Clearing isLoop as well means a thread waking from its sleep sends nothing before it
        // reads isBreak and exits.
        isLoop = false;
        // Drops advance messages already queued so none runs after the fragment is destroyed.
        handler.removeMessages(0);
        super.onDestroy();
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // At the last index previousSelectPosition is set to 0 first, so onPageSelected clears
            // dot 0 rather than the last one, and the last dot is cleared here by hand. Otherwise
            // the pager goes one ahead and onPageSelected updates the position.
            if (previousSelectPosition == imgUrl.size() - 1) {
                previousSelectPosition = 0;
                mViewPager.setCurrentItem(previousSelectPosition);
                llPoints.getChildAt(imgUrl.size() - 1).setBackgroundResource(R.drawable.vp_no_dian);
            } else
                mViewPager.setCurrentItem(previousSelectPosition + 1);
        }
    };
}

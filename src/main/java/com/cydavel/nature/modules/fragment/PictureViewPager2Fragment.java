/*
 * Shows a list of image URLs as zoomable PhotoView pages with a row of dot indicators, passes both
 * to PictureViewPager2Adapter, and keeps the dot at previousSelectPosition highlighted as pages
 * change. When isAuto is set, a background thread wakes every 3 seconds and posts message 0 to
 * handler, which advances one page or wraps from the last page to the first. A touch listener
 * pauses those posts while dragging and wraps at either end on a long swipe. onDestroyView sets
 * isBreak and drops pending messages, and setViewPager replaces an already started thread, so each
 * recreated view gets a fresh loop.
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

import uk.co.senab.photoview.PhotoView;

@SuppressLint("ValidFragment")
public class PictureViewPager2Fragment extends Fragment implements ViewPager.OnPageChangeListener {

    @ViewInject(R.id.picture_viewpager)
    private ViewPager mViewPager;

    private List<String> imgUrl;//源数据
    @ViewInject(R.id.picture_layout_potions)
    private LinearLayout llPoints;

    private List<ImageView> imageViewList;// 广告的条目
    private int previousSelectPosition = 0;//前置点（小圆点）位置

    private boolean isAuto;
    /**
     * Written by the touch listener on the UI thread and read by the loop thread, hence volatile;
     * it goes false while the finger moves and true again on release.
     */
    private volatile boolean isLoop = true;

    private static final int MIN_MOVE = 60;
    /**
     * auto loop
     */
    private final Runnable loopRunnable = new Runnable() {
        @Override
        public void run() {
            // The loop runs until isBreak is set or the thread field points at a newer thread, so
            // a thread left from an earlier view exits after its current sleep even once isBreak
            // has been reset to false.
            do {
                SystemClock.sleep(3000);
                if (isLoop) {
                    handler.sendEmptyMessage(0);
                }
            } while (!isBreak && Thread.currentThread() == thread);
        }
    };
    /**
     * A Thread can be started only once, so setViewPager swaps in a new one built from the same
     * runnable when this one has left the NEW state.
     */
    private volatile Thread thread = new Thread(loopRunnable);

    public PictureViewPager2Fragment(List<String> listDate, boolean isAuto) {
        this.imgUrl = listDate;
        this.isAuto = isAuto;
    }

    public PictureViewPager2Fragment(List<String> listDate) {
        this(listDate, false);
    }

    /**
     * position becomes the first page shown and the first highlighted dot, so it must be a valid
     * index into listDate or getChildAt returns null in setViewPager.
     */
    public PictureViewPager2Fragment(List<String> listDate, int position) {
        this(listDate);
        previousSelectPosition = position;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.picture_viewpager_fragment, null);
        ViewUtils.inject(this, v);

        createVPView();
        setViewPager();

        return v;
    }

    @Override
    public void onDestroyView() {
        isBreak = true;
        // Queued advance messages are dropped so handler does not page views that are being torn
        // down; isBreak ends the loop after its current sleep.
        handler.removeMessages(0);
        super.onDestroyView();
    }

    /**
     * 创建大图和指示点
     */
    private void createVPView() {
        imageViewList = new ArrayList<>();
        for (int i = 0; i < imgUrl.size(); i++) {
            PhotoView photoView = new PhotoView(getActivity());
            photoView.setBackgroundResource(R.color.black);
            photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // 设置背景大图
            imageViewList.add(photoView);
            // 加个点
            ImageView iv = new ImageView(getActivity());
            iv.setBackgroundResource(R.drawable.vp_no_dian);
            // Dot size of 22 by 22 and the 10 left margin are raw pixels, as LayoutParams take
            // them.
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
            // startX comes from the first ACTION_MOVE of a gesture rather than from ACTION_DOWN;
            // isFirstMove is reset on release to arm the next gesture.
            boolean isFirstMove = true;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        isLoop = true;
                        endX = (int) event.getX();
                        // Example with 3 images: on item 2, startX 300 and endX 200 give a
                        // leftward drag of 100, over 60, so the pager wraps to item 0; on item 0 a
                        // rightward drag over 60 wraps to item 2.
                        if (endX - startX > MIN_MOVE && mViewPager.getCurrentItem() == 0) {
                            mViewPager.setCurrentItem(imgUrl.size() - 1);
                        } else if (startX - endX > MIN_MOVE && mViewPager.getCurrentItem() == imgUrl.size() - 1) {
                            mViewPager.setCurrentItem(0);
                        }
                        isFirstMove = true;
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
                // Returning false leaves the event to the ViewPager so its normal paging still
                // runs.
                return false;
            }
        });
    }

    private void setViewPager() {
        if (isAuto) {
            if (thread.getState() != Thread.State.NEW) {
                thread = new Thread(loopRunnable);
            }
            isBreak = false;
            thread.start();
            setVPTouch();
        }
        PictureViewPager2Adapter adapter = new PictureViewPager2Adapter(getActivity(),
                imageViewList, imgUrl);
        mViewPager.setAdapter(adapter);
        mViewPager.setOnPageChangeListener(this);
        ((ImageView) llPoints.getChildAt(previousSelectPosition)).setBackgroundResource(R.drawable.vp_dian);

        // The dot was highlighted by hand just above because setCurrentItem fires no
        // onPageSelected when the target equals the current item, as with 0 on a fresh adapter.
        mViewPager.setCurrentItem(previousSelectPosition);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        llPoints.getChildAt(previousSelectPosition).setBackgroundResource(R.drawable.vp_no_dian);
        // The pager count equals the list size, so the modulo leaves position unchanged, for
        // example 2 % 3 is 2.
        llPoints.getChildAt(position % imageViewList.size()).setBackgroundResource(R.drawable.vp_dian);
        previousSelectPosition = position % imageViewList.size();

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    volatile boolean isBreak = false;

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the fragment, so
     * page changes run there rather than on the loop thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // At the last index previousSelectPosition is reset to 0 before paging, so
            // onPageSelected clears dot 0 instead of the last one, which is why the last dot is
            // cleared here by hand. Example with 4 images: from 3 the pager goes to 0, dot 0 is
            // lit and dot 3 cleared. Otherwise the pager moves one ahead and onPageSelected
            // updates the position.
            if (previousSelectPosition == imgUrl.size() - 1) {
                previousSelectPosition = 0;
                mViewPager.setCurrentItem(previousSelectPosition);
                llPoints.getChildAt(imgUrl.size() - 1).setBackgroundResource(R.drawable.vp_no_dian);
            } else
                mViewPager.setCurrentItem(previousSelectPosition + 1);
        }
    };
}

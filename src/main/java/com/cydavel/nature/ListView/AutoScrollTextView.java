/*
 * Cycles a TextView through a list of strings, one every INTERVAL milliseconds. startAutoScroll
 * posts the next runnable on the view's own message queue. Each run advances index circularly,
 * sets the text and slides it up from below. The scrolling flag and removeCallbacks together keep
 * at most one post pending, and detaching from the window stops the cycle.
 */
package com.cydavel.nature.ListView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * News ticker: shows the texts of a list one after another, each sliding in from below.
 */
public class AutoScrollTextView extends TextView {

    private static final long INTERVAL = 3000;

    private ArrayList<String> textList = new ArrayList<String>();
    private int index = 0;
    private boolean scrolling = false;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            // With fewer than two texts the runnable returns without reposting, so the cycle ends;
            // startAutoScroll or setTextList must run again to restart it.
            if (!scrolling || textList.size() < 2) {
                return;
            }
            // Wraps around the list, e.g. with three texts index 2 becomes 0.
            index = (index + 1) % textList.size();
            setText(textList.get(index));
            // Moves from y = view height to 0, so the new text rises in from just below the
            // visible area.
            TranslateAnimation in = new TranslateAnimation(0, 0, getHeight(), 0);
            in.setDuration(300);
            startAnimation(in);
            postDelayed(this, INTERVAL);
        }
    };

    public AutoScrollTextView(Context context) {
        super(context);
    }

    public AutoScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoScrollTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setTextList(ArrayList<String> list) {
        // A null list is stored as an empty one, so the runnable and this method never call size()
        // or get() on null; a non-null list is kept as the same object, not copied.
        textList = list != null ? list : new ArrayList<String>();
        index = 0;
        setText(textList.isEmpty() ? "" : textList.get(0));
        // Restarting the timer gives the first text a full INTERVAL on screen before the next one
        // slides in.
        if (scrolling) {
            removeCallbacks(next);
            postDelayed(next, INTERVAL);
        }
    }

    public void startAutoScroll() {
        scrolling = true;
        // Removing any pending post first means calling start twice still leaves only one runnable
        // queued.
        removeCallbacks(next);
        postDelayed(next, INTERVAL);
    }

    public void stopAutoScroll() {
        scrolling = false;
        removeCallbacks(next);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Without this, a post already queued would still run after the view has left the window.
        stopAutoScroll();
        super.onDetachedFromWindow();
    }
}

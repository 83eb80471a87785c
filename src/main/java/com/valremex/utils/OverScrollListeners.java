/*
 * Builds one over-scroll listener that posts paging events on the default EventBus when an
 * over-scroll passes a fraction of the screen height. A static field caches the listener, so the
 * first Activity passed in fixes the height used by every later call.
 */
package com.valremex.utils;

import android.app.Activity;

import me.everything.android.ui.overscroll.IOverScrollDecor;
import me.everything.android.ui.overscroll.IOverScrollUpdateListener;

import org.greenrobot.eventbus.EventBus;

import com.cydavel.nature.event.NextPageEvent;
import com.cydavel.nature.event.OverScrollDownEvent;

public class OverScrollListeners {

    /**
     * Created on the first call and returned by every later call.
     */
    private static IOverScrollUpdateListener sharedListener = null;

    /**
     * Divisor of the screen height; with a height of 1920 the trigger distance is 1920 / 12 = 160.
     */
    private static int overScrollThreshold = 12;

    public static IOverScrollUpdateListener getOverScrollListener(final Activity context) {
        // Not synchronized; later calls return the cached listener even when given a different
        // Activity.
        if (sharedListener == null) {
            final int screenHeight = DisplayUtils.getScreenHeight(context);
            sharedListener = new IOverScrollUpdateListener() {
                @Override
                public void onOverScrollUpdate(IOverScrollDecor decor, int state, float offset) {
                    System.out.println("" + offset);
                    // Past the threshold in the negative direction, e.g. an offset below -160 for
                    // a height of 1920, it posts NextPageEvent; it posts again on each update
                    // while the offset stays past the threshold.
                    if (offset < - (screenHeight/ overScrollThreshold)) {
                        EventBus.getDefault().post(new NextPageEvent());

                    }
                    // The positive direction posts OverScrollDownEvent under the same threshold.
                    if (offset > screenHeight / overScrollThreshold) {
                        EventBus.getDefault().post(new OverScrollDownEvent());

                    }

                }
            };
        }
        return sharedListener;
    }

}

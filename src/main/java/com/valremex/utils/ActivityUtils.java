/*
 * addActivity prunes the static list on each call. It drops cleared references, finishing
 * activities and any earlier entry for the same activity, then appends the new one, so the list
 * holds no duplicates.
 */
package com.valremex.utils;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Keeps the open activities (weakly); finished ones are dropped on the next add.
 */
public class ActivityUtils {

    private static final List<WeakReference<Activity>> activities = new ArrayList<WeakReference<Activity>>();

    /**
     * Synchronized because the list is shared static state.
     */
    public static synchronized void addActivity(Activity activity) {
        Iterator<WeakReference<Activity>> it = activities.iterator();
        while (it.hasNext()) {
            Activity a = it.next().get();
            if (a == null || a.isFinishing() || a == activity) {
                it.remove();
            }
        }
        activities.add(new WeakReference<Activity>(activity));
    }
}

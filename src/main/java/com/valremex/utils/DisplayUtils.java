/*
 * Both methods fill a fresh DisplayMetrics from the activity's default display and return its
 * width or its height in pixels.
 */
package com.valremex.utils;

import android.app.Activity;
import android.util.DisplayMetrics;

public class DisplayUtils {

    public static int getScreenWidth(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    public static int getScreenHeight(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }
}

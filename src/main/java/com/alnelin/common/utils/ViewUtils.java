package com.alnelin.common.utils;

import android.content.res.Resources;
import android.os.Looper;
import android.util.TypedValue;

/**
 * Screen sizes and thread checks.
 */
public class ViewUtils {

    /**
     * @return the dp value in pixels
     */
    public static int dp2pxF(float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics()));
    }

    public static int getWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    /**
     * @return the status bar's height in pixels, 0 if unknown
     */
    public static int getStatusBarHeight() {
        Resources resources = Resources.getSystem();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    /**
     * @throws IllegalStateException when not called on the main thread
     */
    public static void mainThreadChecker() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("must be called on the main thread");
        }
    }

    /**
     * @throws IllegalStateException when not called on the main thread
     */
    public static void checkThread() {
        mainThreadChecker();
    }
}

/*
 * Replacement for SwipeBackLayout (me.imid.swipebacklayout.lib), which no registry here serves:
 * swipe from the left edge to finish an activity, with the members this app calls.
 */
package me.imid.swipebacklayout.lib;

import android.app.Activity;
import android.os.Build;

/**
 * Window helpers.
 */
public class Utils {

    /**
     * Makes the activity's window translucent, so the screen below shows while it slides out.
     */
    public static void convertActivityToTranslucent(Activity activity) {
        if (Build.VERSION.SDK_INT >= 30) {
            activity.setTranslucent(true);
        }
    }
}

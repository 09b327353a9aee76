package com.alnelin.common.viewcache;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Views inflated ahead of time, each under a key, taken by the screen that shows them and given
 * back (recycled) when it is gone. Main thread only.
 */
public class ViewPool {

    private static final List<ViewWrapper> sPool = new ArrayList<>();

    /**
     * A pooled view; {@link #isRecycled} is true while no screen holds it.
     */
    public static class ViewWrapper {
        public final View view;
        public final int key;
        public boolean isRecycled = true;

        public ViewWrapper(View view, int key) {
            this.view = view;
            this.key = key;
        }
    }

    public static void pushViewToCachePool(ViewWrapper wrapper) {
        sPool.add(wrapper);
    }

    /**
     * @return a free view of the key, now taken, or null if there is none
     */
    public static ViewWrapper findRecycledViewInCachePool(int key) {
        for (ViewWrapper wrapper : sPool) {
            if (wrapper.key == key && wrapper.isRecycled) {
                wrapper.isRecycled = false;
                return wrapper;
            }
        }
        return null;
    }

    /**
     * @return the pooled wrapper of the view, or null if it is not pooled
     */
    public static ViewWrapper findWrapperByView(View view) {
        for (ViewWrapper wrapper : sPool) {
            if (wrapper.view == view) {
                return wrapper;
            }
        }
        return null;
    }
}

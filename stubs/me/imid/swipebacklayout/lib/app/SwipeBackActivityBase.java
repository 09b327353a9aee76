/*
 * Replacement for SwipeBackLayout (me.imid.swipebacklayout.lib), which no registry here serves:
 * swipe from the left edge to finish an activity, with the members this app calls.
 */
package me.imid.swipebacklayout.lib.app;

import me.imid.swipebacklayout.lib.SwipeBackLayout;

/**
 * An activity that can be swiped back.
 */
public interface SwipeBackActivityBase {
    SwipeBackLayout getSwipeBackLayout();

    void setSwipeBackEnable(boolean enable);

    void scrollToFinishActivity();
}

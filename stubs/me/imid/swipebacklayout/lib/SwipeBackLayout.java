/*
 * Replacement for SwipeBackLayout (me.imid.swipebacklayout.lib), which no registry here serves:
 * swipe from the left edge to finish an activity, with the members this app calls.
 */
package me.imid.swipebacklayout.lib;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * Holds an activity's content; while the gesture is on, a drag that starts at the left edge and
 * passes a third of the width finishes the activity.
 */
public class SwipeBackLayout extends FrameLayout {

    private final Activity mActivity;
    private boolean mEnable = true;
    private boolean isDragging;
    private float mDownX;

    public SwipeBackLayout(Context context) {
        super(context);
        mActivity = (Activity) context;
    }

    public void setEnableGesture(boolean enable) {
        mEnable = enable;
    }

    /**
     * Slides the content out to the right and finishes the activity.
     */
    public void scrollToFinishActivity() {
        if (getChildCount() > 0) {
            getChildAt(0).setTranslationX(getWidth());
        }
        mActivity.finish();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mEnable && ev.getActionMasked() == MotionEvent.ACTION_DOWN && ev.getX() < getWidth() / 20f) {
            mDownX = ev.getX();
            isDragging = true;
        }
        return isDragging || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isDragging) {
            return super.onTouchEvent(event);
        }
        float dx = Math.max(event.getX() - mDownX, 0);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                getChildAt(0).setTranslationX(dx);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isDragging = false;
                if (dx > getWidth() / 3f) {
                    scrollToFinishActivity();
                } else {
                    getChildAt(0).setTranslationX(0);
                }
                break;
        }
        return true;
    }
}

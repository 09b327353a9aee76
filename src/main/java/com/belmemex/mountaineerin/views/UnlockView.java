/*
 * Draws a bar whose tinted part and white round knob follow mPercent, the knob's share of its
 * travel from left to right, and turns drags that start on the knob into that share. On release at
 * 0.9 or more the knob snaps to the end, isExpanded is set and the listener hears of full tint and
 * unlock; below that, resetState animates it back. resetState also locks from outside, either
 * animated or at once, and both ways end in collected, which reports tint collected and then lock.
 * Every change of mPercent goes through setPercent, which clamps, notifies and redraws.
 */
package com.belmemex.mountaineerin.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Slide to unlock: a knob dragged from the left to the right end unlocks; while dragged, and when
 * locked again by {@link #resetState(boolean)}, a tint spreads over or leaves the bar and the
 * listener is told how far.
 */
public class UnlockView extends View {

    /**
     * Told of the tint as it spreads and leaves, and of unlocking and locking.
     */
    public interface OnUnlockListener {
        void onUnlock();

        void onTintExpanded();

        void onTintExpanding(float percent);

        void onTintCollecting(float percent);

        void onTintCollected();

        void onLock();
    }

    private static final long DURATION = 300;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnUnlockListener mListener;
    /**
     * how far the tint covers the bar, 0 to 1
     */
    private float mPercent;
    private boolean isExpanded;
    private boolean isDragging;

    public UnlockView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnUnlockListener(OnUnlockListener listener) {
        mListener = listener;
    }

    /**
     * @return whether it is unlocked
     */
    public boolean isExpanded() {
        return isExpanded;
    }

    /**
     * Locks: the tint leaves the bar, slowly or at once.
     */
    public void resetState(boolean animate) {
        isExpanded = false;
        if (!animate) {
            setPercent(0, false);
            collected();
            return;
        }
        // The animation starts from the current mPercent, so a knob let go halfway slides back
        // from where it is, over DURATION milliseconds.
        ValueAnimator animator = ValueAnimator.ofFloat(mPercent, 0).setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setPercent((Float) animation.getAnimatedValue(), false);
                // Values are clamped in setPercent first, so this sees exactly 0 on the frame
                // where the tint is gone and reports lock then.
                if (mPercent == 0) {
                    collected();
                }
            }
        });
        animator.start();
    }

    private void collected() {
        if (mListener != null) {
            mListener.onTintCollected();
            mListener.onLock();
        }
    }

    private void setPercent(float percent, boolean expanding) {
        // Keeps the share within 0 to 1 even when the finger is left of the knob's start or past
        // the right end; for example 1.3 becomes 1 and -0.2 becomes 0.
        mPercent = Math.max(0, Math.min(1, percent));
        if (mListener != null) {
            if (expanding) {
                mListener.onTintExpanding(mPercent);
            } else {
                // While collecting, the listener gets the share already removed: at mPercent 0.25
                // it is told 0.75.
                mListener.onTintCollecting(1 - mPercent);
            }
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no width yet there is no travel to measure against, so the touch is refused and no
        // later events of the gesture arrive.
        if (!isEnabled() || getWidth() == 0) {
            return false;
        }
        // The knob is a circle as wide as the view is tall, so its left edge travels width minus
        // height.
        float knob = getHeight();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A drag starts only if the touch lands at or left of the knob's right edge; with
                // width 500, height 100 and mPercent 0.5 that edge is 100 + 0.5 × 400 = 300.
                // Returning false turns down the rest of the gesture.
                isDragging = event.getX() <= knob + mPercent * (getWidth() - knob);
                return isDragging;
            case MotionEvent.ACTION_MOVE:
                if (isDragging) {
                    // Centres the knob under the finger: with width 500 and height 100, x 250
                    // gives (250 − 50) / 400 = 0.5.
                    setPercent((event.getX() - knob / 2) / (getWidth() - knob), true);
                }
                return true;
            case MotionEvent.ACTION_UP:
            // A cancelled gesture is judged the same as a release.
            case MotionEvent.ACTION_CANCEL:
                if (isDragging) {
                    isDragging = false;
                    if (mPercent >= 0.9f) {
                        setPercent(1, true);
                        isExpanded = true;
                        if (mListener != null) {
                            mListener.onTintExpanded();
                            mListener.onUnlock();
                        }
                    } else {
                        resetState(true);
                    }
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float knob = getHeight();
        // x is the knob's left edge; the tint runs to its right edge, so even at 0 it fills the
        // knob's own square.
        float x = mPercent * (getWidth() - knob);
        mPaint.setColor(Color.argb(0x80, 0x2E, 0x8B, 0x57));
        canvas.drawRect(0, 0, x + knob, getHeight(), mPaint);
        mPaint.setColor(Color.WHITE);
        // Two less than half the height, so the white circle sits just inside the tinted strip.
        canvas.drawCircle(x + knob / 2, knob / 2, knob / 2 - 2, mPaint);
    }
}

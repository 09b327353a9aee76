/*
 * While disabled, draws a translucent grey over its children after they draw and consumes every
 * touch, so neither the children nor this layout's own click handling react; enabling or disabling
 * redraws at once so the mask appears or goes away without waiting for another change.
 */
package com.belmemex.mountaineerin.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * A row that, while disabled, draws a grey mask over its children and keeps touches from them.
 */
public class MaskLinearLayout extends LinearLayout {

    private static final int MASK = Color.argb(0x99, 0xEE, 0xEE, 0xEE);

    public MaskLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        invalidate();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Intercepting while disabled sends the whole gesture to onTouchEvent below, which
        // consumes it without calling the parent's handling.
        return !isEnabled() || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return !isEnabled() || super.onTouchEvent(event);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first so the mask lands on top of them.
        super.dispatchDraw(canvas);
        if (!isEnabled()) {
            canvas.drawColor(MASK);
        }
    }
}

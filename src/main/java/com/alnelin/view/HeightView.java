/*
 * Draws a horizontal ruler centred on the current line and turns sideways drags into steps of one
 * spacing each. setLines and setCurrentLine clamp the value into 0..lines, each change of the
 * current line is reported to the listener, and each set call redraws.
 */
package com.alnelin.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A ruler picker: lines 0 to the line count, a long line with its number every 10; dragging it
 * sideways moves the line under the centre mark, reported as it changes (the unit is the line).
 */
public class HeightView extends View {

    /**
     * Told when the line under the centre mark changes.
     */
    public interface OnItemChangedListener {
        void onItemChanged(int line, int unit);
    }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Distance between neighbouring lines in pixels: 8 dp, so 16 px at density 2.
     */
    private final float mSpacing;
    private int mLines = 300;
    private int mCurrentLine;
    private float mLastX;
    /**
     * Drag distance not yet turned into whole steps; it is positive when the finger has moved
     * left.
     */
    private float mDragged;
    private OnItemChangedListener mListener;

    public HeightView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mSpacing = 8 * density;
        mPaint.setStrokeWidth(density);
        mPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnItemChangedListener(OnItemChangedListener listener) {
        mListener = listener;
    }

    /**
     * @param lines the highest line
     */
    public void setLines(int lines) {
        mLines = lines;
        // Lowering the count below the current line pulls the current line down to the new top,
        // and the listener is told.
        setCurrentLine(Math.min(mCurrentLine, lines));
    }

    public void setCurrentLine(int line) {
        // Clamped to 0..mLines; the listener gets the line as both arguments, and only when it
        // differs from the current one.
        line = Math.max(0, Math.min(line, mLines));
        if (line != mCurrentLine) {
            mCurrentLine = line;
            if (mListener != null) {
                mListener.onItemChanged(line, line);
            }
        }
        invalidate();
    }

    public int getCurrentLine() {
        return mCurrentLine;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = event.getX();
                mDragged = 0;
                // Claiming the down event is what makes the following move events arrive here.
                return true;
            case MotionEvent.ACTION_MOVE:
                // A finger moving left adds to the drag and so raises the line, bringing lines on
                // the right under the centre mark.
                mDragged += mLastX - event.getX();
                mLastX = event.getX();
                // The cast truncates toward zero, so the remainder keeps its sign: with 16 px
                // spacing a 40 px drag gives 2 steps and keeps 8 px for the next move.
                int steps = (int) (mDragged / mSpacing);
                if (steps != 0) {
                    mDragged -= steps * mSpacing;
                    setCurrentLine(mCurrentLine + steps);
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centre = getWidth() / 2f;
        int height = getHeight();
        mPaint.setColor(Color.GRAY);
        // Lines that fit in half the width, plus one: at 720 px width and 16 px spacing, 23 on
        // each side, then clipped to 0..mLines.
        int visible = (int) (centre / mSpacing) + 1;
        for (int line = Math.max(0, mCurrentLine - visible); line <= Math.min(mLines, mCurrentLine + visible); line++) {
            float x = centre + (line - mCurrentLine) * mSpacing;
            boolean isLong = line % 10 == 0;
            canvas.drawLine(x, 0, x, height * (isLong ? 0.5f : 0.3f), mPaint);
            if (isLong) {
                canvas.drawText(String.valueOf(line), x, height * 0.8f, mPaint);
            }
        }
        // This mark leaves the paint green, which is why the colour is set to gray again at the
        // start of each draw.
        mPaint.setColor(Color.rgb(0x2E, 0x8B, 0x57));
        canvas.drawLine(centre, 0, centre, height * 0.6f, mPaint);
    }
}

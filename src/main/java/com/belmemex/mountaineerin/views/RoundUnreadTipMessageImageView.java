/*
 * An image view with rounded rendering inherited from RoundedImageView that paints a filled dot
 * near its top-right while a flag is set. The colour and radius come from resources, and layout
 * attributes may override them. The dot starts visible, and toggling it schedules a redraw.
 */
package com.belmemex.mountaineerin.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.belmemex.mountaineerin.R;
import com.alnelin.common.widgets.RoundedImageView;

/**
 * 带未读消息提示点的圆形图片
 */
public class RoundUnreadTipMessageImageView extends RoundedImageView {

    private Paint mTipPaint;
    private int mTipColor;
    private float mTipRadius;
    private boolean mTipVisible=true;

    public RoundUnreadTipMessageImageView(Context context) {
        this(context, null);
    }

    public RoundUnreadTipMessageImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundUnreadTipMessageImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // init runs before the attributes are read, so its resource values act as the fallbacks
        // passed to getColor and getDimension.
        init();
        if (attrs != null) {
            TypedArray mTypeArray = context.obtainStyledAttributes(attrs, R.styleable.RoundUnreadTipMessageImageView);
            mTipColor = mTypeArray.getColor(0, mTipColor);
            mTipRadius = mTypeArray.getDimension(1, mTipRadius);
            mTypeArray.recycle();
        }
        // The paint colour is set after the attributes are read, so it reflects any override.
        mTipPaint.setColor(mTipColor);
        mTipPaint.setStyle(Paint.Style.FILL);
    }

    private void init() {
        mTipPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTipColor = getContext().getResources().getColor(R.color.message_unread_tip);
        // 3dp in pixels, unrounded, for example 9 px at density 3.0.
        mTipRadius = 3.0f * getContext().getResources().getDisplayMetrics().density;
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mTipVisible) {
            // The dot's right edge touches the view's right edge, and its centre sits at a quarter
            // of the height, found by integer division.
            canvas.drawCircle(getWidth() - mTipRadius, getHeight() / 4, mTipRadius, mTipPaint);
        }
    }
    public void setTipVisible(boolean visible) {
        mTipVisible = visible;
        // postInvalidate may be called from any thread, and the redraw happens on the UI thread.
        postInvalidate();
    }
    public boolean tipIsVisible() {
        return mTipVisible;
    }
}

/*
 * A frame layout that sizes its first child to a square inset and draws two translucent white
 * rings around it. Measuring gives the child the offered width minus a 20dp margin in both
 * directions, then adds the margin back to this view's own size. Drawing paints the children
 * first, then a faint outer ring and a brighter inner ring, each 5dp thick.
 */
package com.belmemex.mountaineerin.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class AlphaRoundImage extends FrameLayout {


    private int allSpace;
    private int paintWidth;
    private Paint paint;

    public AlphaRoundImage(Context context) {
        super(context);
        init();
    }


    public AlphaRoundImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AlphaRoundImage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public AlphaRoundImage(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    void init(){
        // Converts dp to px with rounding. At density 2.0 this is 20*2+0.5 = 40.5, cast to 40 px,
        // and the stroke becomes 10 px.
        allSpace=(int)(20f*getContext().getResources().getDisplayMetrics().density+0.5f);
        paintWidth=(int)(5f*getContext().getResources().getDisplayMetrics().density+0.5f);
        paint=new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(paintWidth);
        paint.setStyle(Paint.Style.STROKE);
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // At least one child is required, because getChildAt(0) returns null when there are no
        // children and the measure call would then fail.
        View child=getChildAt(0);
        int measureSpec=MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec)-allSpace,MeasureSpec.EXACTLY);
        child.measure(measureSpec,measureSpec);

        int wid=child.getMeasuredWidth();
        int hei=child.getMeasuredHeight();
        setMeasuredDimension(allSpace+wid,allSpace+hei);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn before the rings, so the rings lie over the content.
        super.dispatchDraw(canvas);
        paint.setColor(0x33ffffff);
        // A stroke is centred on its path, so insetting by half the stroke keeps the outer ring
        // inside the bounds. A full 360-degree arc draws an ellipse, which is a circle when the
        // view is square.
        canvas.drawArc(new RectF(paintWidth/2,paintWidth/2,getWidth()-paintWidth/2,getHeight()-paintWidth/2),0,360,false,paint);
        paint.setColor(0x77ffffff);
        // The inner ring is inset by one more stroke width so the two rings touch without
        // overlapping. With a 10 px stroke, the outer centre line is at 5 px and the inner one at
        // 15 px.
        canvas.drawArc(new RectF(paintWidth+paintWidth/2,paintWidth+paintWidth/2,getWidth()-(paintWidth/2+paintWidth),getHeight()-(paintWidth/2+paintWidth)),0,360,false,paint);
    }
}

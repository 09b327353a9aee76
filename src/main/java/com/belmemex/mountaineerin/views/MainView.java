/*
 * A view group with exactly two children. It draws a coloured backdrop, a flower bitmap, a
 * tent-shaped panel and a circle behind a start button placed near the centre, then places the
 * second child under the panel. The start bitmap's size drives the geometry. Measuring records a
 * baseline three quarters of the bitmap's height below the bitmap's top when centred. Layout
 * centres the first child and raises it by half the bitmap height. The second child fills the full
 * width from the baseline plus a configurable offset down to the bottom.
 */
package com.belmemex.mountaineerin.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.belmemex.mountaineerin.R;

public class MainView extends ViewGroup {

    private Bitmap mStart;
    private Bitmap mFlower;
    private float offset;
    private float mInnerCircleOffset;
    private Paint mSolidPaint;
    private float secondViewBaseLine;
    private static final String TAG="MainView";
    private Paint helpPaint;

    private int secondViewBaseLineOffset;
    private int mAccentColor;

    public MainView(Context context) {
        this(context, null);
    }

    public MainView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
        if (attrs != null) {
            TypedArray mArray = context.obtainStyledAttributes(attrs, R.styleable.MainView);
            // Index 0 of the styleable array is read as a pixel dimension and truncated to int.
            // Without attributes the offset stays 0.
            secondViewBaseLineOffset = (int) mArray.getDimension(0, 0);
            mArray.recycle();
        }
    }

    public void init() {
        mStart = BitmapFactory.decodeResource(getResources(), R.drawable.icon_start_press);
        mFlower = BitmapFactory.decodeResource(getResources(), R.drawable.icon_main_flower);
        mInnerCircleOffset = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3.0F, getResources().getDisplayMetrics());
        // Half of the start bitmap's height. Layout and drawing lift the start button, the flower
        // and the circle by this amount.
        offset = mStart.getHeight() / 2.0f;
        mAccentColor = getResources().getColor(R.color.colorAccent);

        mSolidPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mSolidPaint.setColor(getResources().getColor(R.color.light_green_white));
        mSolidPaint.setStyle(Paint.Style.FILL);

        helpPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        helpPaint.setStyle(Paint.Style.STROKE);
        helpPaint.setColor(Color.RED);

    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {//the 2 children are the start view and the file view
        // The exact count is enforced because measuring and layout address children 0 and 1
        // directly.
        if (getChildCount() != 2) {
            throw new IllegalArgumentException("MainView must be only contained two child view.");
        }

        View startView = getChildAt(0);
        // Example: a 1080x1920 view with a 200 px child and an offset of 100 places the child at
        // left 440, top 860-100 = 760, right 640, bottom 960.
        startView.layout((getMeasuredWidth() - startView.getMeasuredWidth()) / 2, (int) ((getMeasuredHeight() - startView.getMeasuredHeight()) / 2 - offset), getMeasuredWidth() / 2 + startView.getMeasuredWidth() / 2, (int) (getMeasuredHeight() / 2 + startView.getMeasuredHeight() / 2 - offset));

        View fileView = getChildAt(1);
        // The top uses the baseline stored by the last onMeasure. r-l and b-t turn the parent's
        // coordinates into this view's own width and height.
        fileView.layout(0, (int) (secondViewBaseLine + secondViewBaseLineOffset), r - l, b - t);
        Log.e(TAG, String.format("left == %d top == %d right == %d bottom == %d ", l, t, r, b));
    }

    public int getSecondViewBaseLineOffset() {
        return secondViewBaseLineOffset;
    }

    public void setSecondViewBaseLineOffset(int secondViewBaseLineOffset) {
        this.secondViewBaseLineOffset = secondViewBaseLineOffset;
        // requestLayout also reruns onMeasure, which shrinks the second child's height by the new
        // offset to match its new top.
        requestLayout();//重新布局
    }

    public float getSecondViewBaseLine() {
        return secondViewBaseLine;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Called first so that getMeasuredHeight() below already holds a value.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        // Example: a measured height of 1920 and a 400 px bitmap give vertex 960-200 = 760 and
        // baseline 760+300 = 1060.
        float vertex = getMeasuredHeight() / 2 - mStart.getHeight() / 2f;
        float secondViewBaseLine = vertex + mStart.getHeight() * 0.75f;
        this.secondViewBaseLine = secondViewBaseLine;

        View startView = getChildAt(0);
        // Both dimensions use the bitmap's width, which makes the start child a square as wide as
        // the bitmap.
        startView.measure(MeasureSpec.makeMeasureSpec(mStart.getWidth(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(mStart.getWidth(), MeasureSpec.EXACTLY));

        View fileView = getChildAt(1);
        // The height runs from the baseline plus the offset down to the bottom, for example
        // 1920-1060-0 = 860. It must match the top that onLayout gives this child.
        fileView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec((int) (height - secondViewBaseLine - secondViewBaseLineOffset), MeasureSpec.EXACTLY));

        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Fills the whole canvas with the accent colour at full opacity, dropping that colour's
        // own alpha.
        canvas.drawARGB(255, Color.red(mAccentColor), Color.green(mAccentColor), Color.blue(mAccentColor));
        int width = getWidth();
        int height = getHeight();
        int height2 = height / 2;
        int width2 = width / 2;

        float vertex = height2 - mStart.getHeight() / 2f;
        canvas.drawBitmap(mFlower, width2 - mFlower.getWidth() / 2f, (height - mFlower.getHeight()) / 2f - offset, null);
        // The path is a pentagon. Its apex sits at the raised circle's centre, since offset is
        // half the bitmap height. Its sides slope to both edges at the baseline, where the second
        // child's top begins, then run down to the bottom.
        Path path = new Path();
        path.moveTo(width2, vertex);
        path.lineTo(0, mStart.getHeight() * 0.75f + vertex);
        path.lineTo(0, height);
        path.lineTo(width, height);
        path.lineTo(width, mStart.getHeight() * 0.75f + vertex);
        path.lineTo(width2, vertex);
        canvas.drawPath(path, mSolidPaint);

        // The radius is half the bitmap width plus 3dp, so a rim in the panel colour shows around
        // the start button.
        canvas.drawCircle(getWidth() / 2, getHeight() / 2 - offset, mStart.getWidth() / 2f + mInnerCircleOffset, mSolidPaint);
        // Children are drawn last, so they sit on top of the backdrop, flower, panel and circle.
        super.dispatchDraw(canvas);
    }

}

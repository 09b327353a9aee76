/*
 * Builds one TextView tab per page of a ViewPager's adapter inside a horizontal LinearLayout, and
 * draws an underline, a sliding indicator and dividers beneath them. setViewPager must be called
 * before any tabs appear. It registers an internal page listener that records the current page and
 * scroll offset, redraws, and forwards each event to the optional listener from
 * setOnPageChangeListener. Style setters store a value, then either restyle every tab through
 * updateTabStyles or just redraw when only onDraw reads the value.
 */
package com.alnelin.common.widgets;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of text tabs over a {@link ViewPager}, the pager's page titles; the current tab is
 * underlined by an indicator that follows the pages as they scroll. Clicking a tab opens its page.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    private final LinearLayout mTabs;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager mPager;
    private ViewPager.OnPageChangeListener mDelegate;
    private int mCurrentPosition;
    private float mCurrentOffset;
    private boolean isShouldExpand;
    private int mTabPadding;
    private int mTextSize;
    private ColorStateList mTextColor;
    private Typeface mTypeface;
    private int mTypefaceStyle = Typeface.BOLD;
    private int mIndicatorHeight;
    private int mIndicatorColor = Color.rgb(0x2E, 0x8B, 0x57);
    private int mIndicatorReduce;
    private int mUnderlineColor = Color.LTGRAY;
    private int mDividerColor = Color.LTGRAY;

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // fillViewport stretches the tab row to the strip's full width when the tabs are narrower,
        // which the weighted tabs of expand mode need in order to share the width.
        setFillViewport(true);
        // A ViewGroup skips onDraw by default; clearing that flag is what lets the underline,
        // indicator and dividers be painted.
        setWillNotDraw(false);
        mTabs = new LinearLayout(context);
        addView(mTabs, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Default sizes in pixels are a 3dp indicator, 24dp side padding per tab and 14sp text; at
        // density 2 and font scale 1 that gives 6, 48 and 28 pixels.
        float density = getResources().getDisplayMetrics().density;
        mIndicatorHeight = (int) (3 * density);
        mTabPadding = (int) (24 * density);
        mTextSize = (int) (14 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setViewPager(ViewPager pager) {
        // Detaching the listener from the previous pager stops that pager from moving the
        // indicator once another pager has been set.
        if (mPager != null) {
            mPager.removeOnPageChangeListener(mPageListener);
        }
        mPager = pager;
        pager.addOnPageChangeListener(mPageListener);
        // Taking the pager's current item puts the indicator under the right tab before any scroll
        // event arrives.
        mCurrentPosition = pager.getCurrentItem();
        // The tabs are rebuilt from scratch, so calling this again after the adapter's count or
        // titles change refreshes the row.
        mTabs.removeAllViews();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            // The loop index is copied into a final local so each click listener captures its own
            // page number.
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(pager.getAdapter().getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPager.setCurrentItem(position);
                }
            });
            mTabs.addView(tab);
        }
        // New tabs pick up the current styles only here; setters called earlier have already
        // stored their values, and later setters restyle the existing tabs themselves.
        updateTabStyles();
    }

    private final ViewPager.OnPageChangeListener mPageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // positionOffset is the fraction, from 0 up to below 1, that the pager has moved from
            // page position toward position+1; onDraw blends the indicator between those two tabs
            // by that fraction.
            mCurrentPosition = position;
            mCurrentOffset = positionOffset;
            invalidate();
            if (mDelegate != null) {
                mDelegate.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            mCurrentPosition = position;
            // Zeroing the offset snaps the indicator onto the selected tab until the next scroll
            // event.
            mCurrentOffset = 0;
            invalidate();
            if (mDelegate != null) {
                mDelegate.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (mDelegate != null) {
                mDelegate.onPageScrollStateChanged(state);
            }
        }
    };

    private void updateTabStyles() {
        for (int i = 0; i < mTabs.getChildCount(); i++) {
            TextView tab = (TextView) mTabs.getChildAt(i);
            tab.setPadding(mTabPadding, 0, mTabPadding, 0);
            // In expand mode each tab gets width 0 and weight 1, so all tabs split the row
            // equally; otherwise each tab is as wide as its text plus padding.
            tab.setLayoutParams(isShouldExpand
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            // Text size is set in raw pixels, which matches the pixel values coming from the
            // constructor and setTextSize.
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
            tab.setTypeface(mTypeface, mTypefaceStyle);
            // With no colour set, the tabs keep TextView's default text colour.
            if (mTextColor != null) {
                tab.setTextColor(mTextColor);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mTabs.getChildCount() == 0) {
            return;
        }
        int height = getHeight();
        mPaint.setColor(mUnderlineColor);
        // A 2-pixel underline runs along the bottom across the full width of the tab row.
        canvas.drawRect(0, height - 2, mTabs.getWidth(), height, mPaint);
        View current = mTabs.getChildAt(mCurrentPosition);
        float left = current.getLeft();
        float right = current.getRight();
        // The indicator slides between tabs by interpolation. For example, if the current tab
        // spans 0 to 100, the next spans 100 to 250 and the offset is 0.4, left becomes 0 +
        // 0.4*100 = 40 and right becomes 100 + 0.4*150 = 160. The last tab has no next tab, so
        // interpolation is skipped for it.
        if (mCurrentOffset > 0 && mCurrentPosition < mTabs.getChildCount() - 1) {
            View next = mTabs.getChildAt(mCurrentPosition + 1);
            left += mCurrentOffset * (next.getLeft() - left);
            right += mCurrentOffset * (next.getRight() - right);
        }
        mPaint.setColor(mIndicatorColor);
        // The indicator is inset by mIndicatorReduce on both sides, rises mIndicatorHeight from
        // the bottom, and is painted over the underline.
        canvas.drawRect(left + mIndicatorReduce, height - mIndicatorHeight, right - mIndicatorReduce, height, mPaint);
        mPaint.setColor(mDividerColor);
        // A 1-pixel divider sits at the right edge of every tab except the last, covering the
        // middle half of the height.
        for (int i = 0; i < mTabs.getChildCount() - 1; i++) {
            View tab = mTabs.getChildAt(i);
            canvas.drawRect(tab.getRight(), height / 4f, tab.getRight() + 1, height * 3 / 4f, mPaint);
        }
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        // This listener receives every page event the strip gets, after the strip has updated its
        // own indicator.
        mDelegate = listener;
    }

    public void setShouldExpand(boolean shouldExpand) {
        isShouldExpand = shouldExpand;
        updateTabStyles();
    }

    public void setTabPaddingLeftRight(int paddingPx) {
        mTabPadding = paddingPx;
        updateTabStyles();
    }

    public void setTextSize(int textSizePx) {
        mTextSize = textSizePx;
        updateTabStyles();
    }

    /**
     * @param resId a colour or a colour state list (selected tabs may differ)
     */
    public void setTextColorResource(int resId) {
        // getColorStateList also accepts a plain colour resource, which yields a list with a
        // single colour.
        mTextColor = getResources().getColorStateList(resId);
        updateTabStyles();
    }

    public void setTypeface(Typeface typeface, int style) {
        mTypeface = typeface;
        mTypefaceStyle = style;
        updateTabStyles();
    }

    public void setIndicatorHeight(int heightPx) {
        mIndicatorHeight = heightPx;
        // The indicator is read only in onDraw, so a redraw is enough and no tab needs restyling.
        invalidate();
    }

    public void setIndicatorColor(int color) {
        mIndicatorColor = color;
        invalidate();
    }

    /**
     * Makes the indicator narrower than its tab by the pixels on each side.
     */
    public void reduceIndicatorWidth(int px) {
        mIndicatorReduce = px;
        invalidate();
    }

    public void setUnderlineColor(int color) {
        mUnderlineColor = color;
        invalidate();
    }

    public void setDividerColor(int color) {
        mDividerColor = color;
        invalidate();
    }

    public int getTabCount() {
        return mTabs.getChildCount();
    }

    public View getTab(int position) {
        return mTabs.getChildAt(position);
    }
}

/*
 * Replacement for the kankan wheel widget (com.kankan.wheel), which no registry here serves: a small
 * wheel picker with the members this app calls.
 */
package com.kankan.wheel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel picker: the current item in the middle with its neighbours above and below; a vertical
 * drag of one item's height moves the selection by one (around the ends when cyclic).
 */
public class WheelView extends LinearLayout {

    /**
     * This stub always shows five rows and has no setter; the kankan wheel lets setVisibleItems
     * change this, with five as its default.
     */
    private static final int VISIBLE_ITEMS = 5;

    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();
    private AbstractWheelTextAdapter viewAdapter;
    private int currentItem;
    private boolean isCyclic;
    private float lastY;
    private float dragged;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
    }

    public void setViewAdapter(AbstractWheelTextAdapter viewAdapter) {
        this.viewAdapter = viewAdapter;
        setCurrentItem(Math.min(currentItem, Math.max(viewAdapter.getItemsCount() - 1, 0)));
    }

    public AbstractWheelTextAdapter getViewAdapter() {
        return viewAdapter;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Selects the item; out of range it wraps when cyclic and is ignored otherwise.
     */
    public void setCurrentItem(int index) {
        int count = viewAdapter == null ? 0 : viewAdapter.getItemsCount();
        if (count == 0) {
            return;
        }
        if (index < 0 || index >= count) {
            if (!isCyclic) {
                return;
            }
            index = (index % count + count) % count;
        }
        currentItem = index;
        showItems();
    }

    public void setCyclic(boolean isCyclic) {
        this.isCyclic = isCyclic;
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    private void showItems() {
        removeAllViews();
        int count = viewAdapter.getItemsCount();
        for (int i = currentItem - VISIBLE_ITEMS / 2; i <= currentItem + VISIBLE_ITEMS / 2; i++) {
            int index = isCyclic ? (i % count + count) % count : i;
            if (index >= 0 && index < count) {
                View item = viewAdapter.getItem(index, this);
                item.setAlpha(i == currentItem ? 1f : 0.4f);
                addView(item);
            }
        }
    }

    /**
     * The selection moves a whole item at a time while dragging and stops when the finger lifts.
     * The kankan wheel instead scrolls smoothly, keeps going after a fling and settles on an item
     * before it reports the scroll finished.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (viewAdapter == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                dragged = 0;
                for (OnWheelScrollListener listener : scrollingListeners) {
                    listener.onScrollingStarted(this);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                dragged += lastY - event.getY();
                lastY = event.getY();
                int itemHeight = Math.max(getHeight() / VISIBLE_ITEMS, 1);
                while (Math.abs(dragged) >= itemHeight) {
                    int step = dragged > 0 ? 1 : -1;
                    setCurrentItem(currentItem + step);
                    dragged -= step * itemHeight;
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                for (OnWheelScrollListener listener : scrollingListeners) {
                    listener.onScrollingFinished(this);
                }
                return true;
        }
        return super.onTouchEvent(event);
    }
}

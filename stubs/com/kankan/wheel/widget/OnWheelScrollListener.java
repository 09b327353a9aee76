/*
 * Replacement for the kankan wheel widget (com.kankan.wheel), which no registry here serves: a small
 * wheel picker with the members this app calls.
 */
package com.kankan.wheel.widget;

/**
 * Told when a wheel starts and stops being scrolled.
 */
public interface OnWheelScrollListener {
    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}

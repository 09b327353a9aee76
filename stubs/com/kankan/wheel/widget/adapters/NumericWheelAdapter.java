/*
 * Replacement for the kankan wheel widget (com.kankan.wheel), which no registry here serves: a small
 * wheel picker with the members this app calls.
 */
package com.kankan.wheel.widget.adapters;

import android.content.Context;

/**
 * The whole numbers from min to max, each shown through a format.
 */
public class NumericWheelAdapter extends AbstractWheelTextAdapter {

    private final int minValue;
    private final int maxValue;
    private final String format;

    public NumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
        super(context);
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
    }

    /**
     * @return the number at the index
     */
    public int getValue(int index) {
        return minValue + index;
    }

    @Override
    public int getItemsCount() {
        return maxValue - minValue + 1;
    }

    @Override
    public CharSequence getItemText(int index) {
        return String.format(format, getValue(index));
    }
}

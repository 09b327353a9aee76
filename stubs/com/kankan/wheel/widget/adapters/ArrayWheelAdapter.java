/*
 * Replacement for the kankan wheel widget (com.kankan.wheel), which no registry here serves: a small
 * wheel picker with the members this app calls.
 */
package com.kankan.wheel.widget.adapters;

import android.content.Context;

/**
 * The items of an array, each shown by its text.
 */
public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter {

    private final T[] items;

    public ArrayWheelAdapter(Context context, T[] items) {
        super(context);
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        return items.length;
    }

    @Override
    public CharSequence getItemText(int index) {
        return String.valueOf(items[index]);
    }
}

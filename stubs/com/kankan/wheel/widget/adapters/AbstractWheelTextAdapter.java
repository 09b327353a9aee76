/*
 * Replacement for the kankan wheel widget (com.kankan.wheel), which no registry here serves: a small
 * wheel picker with the members this app calls.
 */
package com.kankan.wheel.widget.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The items of a wheel as texts, each shown in an item layout's text view (a plain TextView when
 * none is set).
 */
public abstract class AbstractWheelTextAdapter {

    protected final Context context;
    private int itemResourceId;
    private int itemTextResourceId;

    protected AbstractWheelTextAdapter(Context context) {
        this.context = context;
    }

    public void setItemResource(int itemResourceId) {
        this.itemResourceId = itemResourceId;
    }

    public void setItemTextResource(int itemTextResourceId) {
        this.itemTextResourceId = itemTextResourceId;
    }

    public abstract int getItemsCount();

    public abstract CharSequence getItemText(int index);

    /**
     * @return a new view showing the item
     */
    public View getItem(int index, ViewGroup parent) {
        View view = itemResourceId == 0 ? new TextView(context)
                : LayoutInflater.from(context).inflate(itemResourceId, parent, false);
        TextView text = (TextView) (itemTextResourceId == 0 ? view : view.findViewById(itemTextResourceId));
        text.setText(getItemText(index));
        return view;
    }
}

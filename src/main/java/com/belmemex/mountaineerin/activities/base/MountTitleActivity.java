/*
 * Restyles TitleActivity's title bar: light-black title text, the green back icon, and
 * accent-coloured left and right buttons.
 */
package com.belmemex.mountaineerin.activities.base;

import android.view.ViewGroup;
import android.widget.TextView;

import com.belmemex.mountaineerin.R;
import com.alnelin.common.activities.TitleActivity;

public abstract class MountTitleActivity extends TitleActivity {
    @Override
    protected void addTitleHeader(ViewGroup titleContainer) {
        super.addTitleHeader(titleContainer);
        // The parent builds the header first, so the title view and back icon exist when they are
        // restyled here.
        getTvTitle().setTextColor(getColor(R.color.light_black, true));

        getIvBack().setImageResource(R.drawable.icon_back_green);
    }

    @Override
    protected TextView addRightBtn(String text, int id) {
        TextView tv = super.addRightBtn(text, id);
        tv.setTextColor(getColor(R.color.colorAccent, true));
        return tv;
    }

    @Override
    public TextView addLeftButton(String text, int id) {
        TextView tv = super.addLeftButton(text, id);
        // Uses the same accent colour as the right button, so both sides of the bar match.
        tv.setTextColor(getColor(R.color.colorAccent, true));
        return tv;
    }
}

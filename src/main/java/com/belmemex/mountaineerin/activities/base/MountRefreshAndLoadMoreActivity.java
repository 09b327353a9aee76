/*
 * Restyles the title bar of the shared refresh-and-load-more screen: dark title text, the green
 * back icon, and accent-coloured text on the left and right buttons.
 */
package com.belmemex.mountaineerin.activities.base;

import android.view.ViewGroup;
import android.widget.TextView;

import com.belmemex.mountaineerin.R;
import com.alnelin.common.activities.refresh.PtrRefreshAndLoadMoreActivity;

public abstract class MountRefreshAndLoadMoreActivity extends PtrRefreshAndLoadMoreActivity {
    @Override
    protected void addTitleHeader(ViewGroup titleContainer) {
        super.addTitleHeader(titleContainer);
        // Only the title text and back icon change; background and divider stay as the parent sets
        // them.
        getTvTitle().setTextColor(getColor(R.color.light_black, true));
        getIvBack().setImageResource(R.drawable.icon_back_green);
    }

    @Override
    protected TextView addRightBtn(String text, int id) {
        TextView tv = super.addRightBtn(text, id);
        // Left and right buttons use the same accent colour so both sides of the bar match.
        tv.setTextColor(getColor(R.color.colorAccent, true));
        return tv;
    }

    @Override
    public TextView addLeftButton(String text, int id) {
        TextView tv = super.addLeftButton(text, id);
        tv.setTextColor(getColor(R.color.colorAccent, true));
        return tv;
    }
}

/*
 * Adds the base title header, then calls cancelTintEffect on it for a white status bar.
 */
package com.belmemex.mountaineerin.activities.base;

import android.view.ViewGroup;

/**
 * 白色状态栏Activity
 */
public abstract class WhiteBarActivity extends BaseActivity {

    @Override
    protected void addTitleHeader(ViewGroup titleContainer) {
        super.addTitleHeader(titleContainer);
        cancelTintEffect();
    }
}

/*
 * Wires a HistoryFragment's views into its fields: bind looks up each required view by id in the
 * source and casts it into the matching field on the target. For the edit, cancel and back views
 * it also attaches a click listener that forwards to target.lalal. unbind clears those five fields
 * again, so bind must run before any of them is read.
 */
package com.belmemex.mountaineerin.activities;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belmemex.mountaineerin.R;
import com.alnelin.common.widgets.PagerSlidingTabStrip;

public class HistoryFragment$$ViewBinder<T extends HistoryFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The description string only labels the field in the error that ButterKnife raises when
        // the id is missing from the source.
        view = finder.findRequiredView(source, R.id.psts_activity_scroll_bar, "field 'mPagerSlidingTabStrip'");
        target.mPagerSlidingTabStrip = finder.castView(view, R.id.psts_activity_scroll_bar, "field 'mPagerSlidingTabStrip'");
        view = finder.findRequiredView(source, R.id.vp_fragments, "field 'mViewPager'");
        target.mViewPager = finder.castView(view, R.id.vp_fragments, "field 'mViewPager'");
        view = finder.findRequiredView(source, R.id.tv_edit, "field 'edit' and method 'lalal'");
        target.edit = finder.castView(view, R.id.tv_edit, "field 'edit'");
        // All three clickable views share lalal, which tells them apart by view id; the debouncing
        // listener drops repeat clicks arriving in quick succession.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.lalal(view);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_cancel, "field 'cancel' and method 'lalal'");
        target.cancel = finder.castView(view, R.id.tv_cancel, "field 'cancel'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.lalal(view);
            }
        });
        view = finder.findRequiredView(source, R.id.img_back, "field 'back' and method 'lalal'");
        target.back = finder.castView(view, R.id.img_back, "field 'back'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.lalal(view);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Nulling every bound field stops the target from holding views once unbinding is done.
        target.mPagerSlidingTabStrip = null;
        target.mViewPager = null;
        target.edit = null;
        target.cancel = null;
        target.back = null;
    }
}

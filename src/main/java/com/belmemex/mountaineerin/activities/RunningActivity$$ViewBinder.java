/*
 * Binds the two GPS signal indicator views of a RunningActivity by view id, failing through
 * findRequiredView when one is missing, and sets both fields back to null in unbind so the
 * activity stops holding them.
 */
package com.belmemex.mountaineerin.activities;

import android.view.View;

import butterknife.ButterKnife;

import com.belmemex.mountaineerin.R;

public class RunningActivity$$ViewBinder<T extends RunningActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {

        View b = finder.findRequiredView(source, R.id.view_activity_running_gps_signal_middle, "field 'vGpsSignalMiddle'");
        target.vGpsSignalMiddle = b;

        b = finder.findRequiredView(source, R.id.view_activity_running_gps_signal_good, "field 'vGpsSignalHigh'");
        target.vGpsSignalHigh = b;

    }

    @Override
    public void unbind(T target) {
        target.vGpsSignalMiddle = null;
        target.vGpsSignalHigh = null;
    }
}

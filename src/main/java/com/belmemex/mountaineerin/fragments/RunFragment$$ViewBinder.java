/*
 * Wires the views of a RunFragment layout into its fields and attaches click handlers, so the
 * fragment can read and update them once bind has run. bind looks up each required view in source
 * through the Finder, casts it where the field has a narrower type, and stores it on target. Three
 * clickable views forward their clicks to target methods. unbind clears the same eight fields, so
 * the fragment keeps no view references afterwards.
 */
package com.belmemex.mountaineerin.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belmemex.mountaineerin.R;

/**
 * 运动
 */
public class RunFragment$$ViewBinder<T extends RunFragment> implements ButterKnife.ViewBinder<T> {
    /**
     * Every id looked up here is required: if one is missing from source, binding stops with the
     * quoted description naming the field or method. Each lookup is independent, so their order
     * does not matter.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_fragment_run_total_distance, "field 'tvTotalDistance'");
        target.tvTotalDistance = finder.castView(view, R.id.tv_fragment_run_total_distance, "field 'tvTotalDistance'");
        view = finder.findRequiredView(source, R.id.tv_fragment_run_total_time, "field 'tvTotalTime'");
        target.tvTotalTime = finder.castView(view, R.id.tv_fragment_run_total_time, "field 'tvTotalTime'");
        view = finder.findRequiredView(source, R.id.tv_fragment_run_total_times, "field 'tvTotalTimes'");
        target.tvTotalTimes = finder.castView(view, R.id.tv_fragment_run_total_times, "field 'tvTotalTimes'");
        // This view is both stored and clickable, so its description names the field and the
        // handler. The listener is set on the found View, which is the same object as the cast
        // field.
        view = finder.findRequiredView(source, R.id.tv_fragment_run_start, "field 'tv_runStart' and method 'onStartClicked'");
        target.tv_runStart = finder.castView(view, R.id.tv_fragment_run_start, "field 'tv_runStart'");
        // DebouncingOnClickListener suppresses rapid repeat clicks, so a quick double tap calls
        // onStartClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onStartClicked();
            }
        });
        view = finder.findRequiredView(source, R.id.view_fragment_run_gps_signal_low, "field 'vGpsSignalLow'");
        // The three GPS signal views are held as plain View, so they need no cast.
        target.vGpsSignalLow = view;
        view = finder.findRequiredView(source, R.id.view_fragment_run_gps_signal_middle, "field 'vGpsSignalMiddle'");
        target.vGpsSignalMiddle = view;
        view = finder.findRequiredView(source, R.id.view_fragment_run_gps_signal_good, "field 'vGpsSignalHigh'");
        target.vGpsSignalHigh = view;
        view = finder.findRequiredView(source, R.id.redpoint, "field 'redpoint'");
        target.redpoint = finder.castView(view, R.id.redpoint, "field 'redpoint'");
        // The message icon and the sport-type image only get click handlers. No field holds them,
        // which is why unbind has nothing to clear for them.
        view = finder.findRequiredView(source, R.id.iv_fragment_run_message, "method 'onMessageClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onMessageClicked();
            }
        });
        view = finder.findRequiredView(source, R.id.img_mountaineer, "method 'OnChoiseType'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnChoiseType();
            }
        });
    }

    /**
     * Nulls exactly the fields that bind assigned; the click listeners stay on the views
     * themselves.
     */
    @Override
    public void unbind(T target) {
        target.tvTotalDistance = null;
        target.tvTotalTime = null;
        target.tvTotalTimes = null;
        target.tv_runStart = null;
        target.vGpsSignalLow = null;
        target.vGpsSignalMiddle = null;
        target.vGpsSignalHigh = null;
        target.redpoint = null;
    }
}

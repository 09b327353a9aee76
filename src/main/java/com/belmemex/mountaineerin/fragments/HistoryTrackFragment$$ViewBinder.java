/*
 * Connects HistoryTrackFragment's six statistic text views and its start-point image to the views
 * with matching ids when views are bound, and releases them on unbind. Each lookup uses
 * findRequiredView, so a layout missing any of these ids fails at bind time with a message naming
 * the field. The start-point image also gets a click listener that calls onToStartPositionClicked
 * on the fragment.
 */
package com.belmemex.mountaineerin.fragments;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belmemex.mountaineerin.R;

public class HistoryTrackFragment$$ViewBinder<T extends com.belmemex.mountaineerin.fragments.HistoryTrackFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_fragment_history_track_millege, "field 'tvMileage'");
    target.tvMileage = finder.castView(view, R.id.tv_fragment_history_track_millege, "field 'tvMileage'");
    view = finder.findRequiredView(source, R.id.tv_fragment_history_track_speed, "field 'tvSpeed'");
    target.tvSpeed = finder.castView(view, R.id.tv_fragment_history_track_speed, "field 'tvSpeed'");
    view = finder.findRequiredView(source, R.id.tv_fragment_history_track_duration, "field 'tvDuration'");
    target.tvDuration = finder.castView(view, R.id.tv_fragment_history_track_duration, "field 'tvDuration'");
    view = finder.findRequiredView(source, R.id.tv_fragment_history_track_calorie, "field 'tvCalorie'");
    target.tvCalorie = finder.castView(view, R.id.tv_fragment_history_track_calorie, "field 'tvCalorie'");
    view = finder.findRequiredView(source, R.id.tv_fragment_history_track_elevation, "field 'tvAlt'");
    target.tvAlt = finder.castView(view, R.id.tv_fragment_history_track_elevation, "field 'tvAlt'");
    view = finder.findRequiredView(source, R.id.tv_fragment_history_track_start_time, "field 'tvStartTime'");
    target.tvStartTime = finder.castView(view, R.id.tv_fragment_history_track_start_time, "field 'tvStartTime'");
    // The description names both the field and the method because this one view feeds both.
    view = finder.findRequiredView(source, R.id.iv_fragment_history_track_start_point, "field 'ivStartPoint' and method 'onToStartPositionClicked'");
    target.ivStartPoint = finder.castView(view, R.id.iv_fragment_history_track_start_point, "field 'ivStartPoint'");
    // DebouncingOnClickListener drops a click that follows too soon after an earlier one, so rapid
    // taps trigger the camera move once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onToStartPositionClicked();
        }
      });
  }

  /**
   * Only the fields are cleared; the click listener set in bind stays attached to the view.
   */
  @Override public void unbind(T target) {
    target.tvMileage = null;
    target.tvSpeed = null;
    target.tvDuration = null;
    target.tvCalorie = null;
    target.tvAlt = null;
    target.tvStartTime = null;
    target.ivStartPoint = null;
  }
}

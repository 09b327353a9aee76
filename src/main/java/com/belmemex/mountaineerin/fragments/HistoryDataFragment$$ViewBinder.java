/*
 * Connects the ten TextView fields of HistoryDataFragment to views in its inflated layout and
 * clears them again. bind looks up each id through the finder, which requires the view to exist,
 * then casts it to the field's type. The quoted field name is only used in the finder's error
 * text. ButterKnife.bind in the fragment's initViews is what reaches this binder. unbind nulls the
 * same ten fields so the fragment keeps no references to views.
 */
package com.belmemex.mountaineerin.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belmemex.mountaineerin.R;

public class HistoryDataFragment$$ViewBinder<T extends HistoryDataFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with a message naming the field when the id is absent from source, so
    // no field is ever left null by bind; the view variable is reused for every lookup.
    view = finder.findRequiredView(source, R.id.tv_fragment_history_data_mileage, "field 'tvMileage'");
    target.tvMileage = finder.castView(view, R.id.tv_fragment_history_data_mileage, "field 'tvMileage'");
    view = finder.findRequiredView(source, R.id.tv_fragment_history_data_date, "field 'tvDate'");
    target.tvDate = finder.castView(view, R.id.tv_fragment_history_data_date, "field 'tvDate'");
    view = finder.findRequiredView(source, R.id.tv_fragment_history_speed, "field 'tvSpeed'");
    target.tvSpeed = finder.castView(view, R.id.tv_fragment_history_speed, "field 'tvSpeed'");
    // tvElevation is bound to the id ending in alt, so the field name and the id differ here.
    view = finder.findRequiredView(source, R.id.tv_fragment_history_alt, "field 'tvElevation'");
    target.tvElevation = finder.castView(view, R.id.tv_fragment_history_alt, "field 'tvElevation'");
    view = finder.findRequiredView(source, R.id.tv_fragment_history_calorie, "field 'tvCalorie'");
    target.tvCalorie = finder.castView(view, R.id.tv_fragment_history_calorie, "field 'tvCalorie'");
    view = finder.findRequiredView(source, R.id.tv_fragment_history_time, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tv_fragment_history_time, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.tv_fragment_history_resume_heart_rate, "field 'tvResumeHeartRate'");
    target.tvResumeHeartRate = finder.castView(view, R.id.tv_fragment_history_resume_heart_rate, "field 'tvResumeHeartRate'");
    view = finder.findRequiredView(source, R.id.tv_fragment_history_sport_heart_rate, "field 'tvSportHeartRate'");
    target.tvSportHeartRate = finder.castView(view, R.id.tv_fragment_history_sport_heart_rate, "field 'tvSportHeartRate'");
    view = finder.findRequiredView(source, R.id.tv_fragment_history_static_heart_rate, "field 'tvStaticHeartRate'");
    target.tvStaticHeartRate = finder.castView(view, R.id.tv_fragment_history_static_heart_rate, "field 'tvStaticHeartRate'");
    view = finder.findRequiredView(source, R.id.tv_fragment_history_data_heart_power_evaluate, "field 'tvHeartRatePowerEvaluate'");
    target.tvHeartRatePowerEvaluate = finder.castView(view, R.id.tv_fragment_history_data_heart_power_evaluate, "field 'tvHeartRatePowerEvaluate'");
  }

  /**
   * Nulls exactly the fields bind assigned, in the same order, and touches nothing else on the
   * target.
   */
  @Override public void unbind(T target) {
    target.tvMileage = null;
    target.tvDate = null;
    target.tvSpeed = null;
    target.tvElevation = null;
    target.tvCalorie = null;
    target.tvTime = null;
    target.tvResumeHeartRate = null;
    target.tvSportHeartRate = null;
    target.tvStaticHeartRate = null;
    target.tvHeartRatePowerEvaluate = null;
  }
}

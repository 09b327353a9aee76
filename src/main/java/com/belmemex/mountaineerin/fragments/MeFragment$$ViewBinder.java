/*
 * Wires MeFragment's views: it looks up nine views into fields and attaches debounced click
 * listeners that call seven handler methods on the fragment, with the header image getting both a
 * field and a listener. bind must run before any of those fields are used; unbind sets the nine
 * fields back to null but leaves the listeners on the views.
 */
package com.belmemex.mountaineerin.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belmemex.mountaineerin.R;
import com.alnelin.common.widgets.RoundedImageView;

public class MeFragment$$ViewBinder<T extends MeFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  @SuppressWarnings("unchecked")
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the layout lacks the id, so every id
    // here must exist in the fragment's layout.
    view = finder.findRequiredView(source, R.id.tv_fragment_run_personal_data_weight, "field 'tvWeight'");
    // castView casts to the field's declared type, so the view in the layout must be of a type
    // assignable to that field.
    target.tvWeight = finder.castView(view, R.id.tv_fragment_run_personal_data_weight, "field 'tvWeight'");
    view = finder.findRequiredView(source, R.id.tv_fragment_run_personal_data_weight_unit, "field 'tvWeightUnit'");
    target.tvWeightUnit = finder.castView(view, R.id.tv_fragment_run_personal_data_weight_unit, "field 'tvWeightUnit'");
    view = finder.findRequiredView(source, R.id.tv_fragment_run_personal_data_height, "field 'tvHeight'");
    target.tvHeight = finder.castView(view, R.id.tv_fragment_run_personal_data_height, "field 'tvHeight'");
    view = finder.findRequiredView(source, R.id.tv_fragment_run_personal_data_height_unit, "field 'tvHeightUnit'");
    target.tvHeightUnit = finder.castView(view, R.id.tv_fragment_run_personal_data_height_unit, "field 'tvHeightUnit'");
    view = finder.findRequiredView(source, R.id.tv_fragment_run_personal_data_age, "field 'tvAge'");
    target.tvAge = finder.castView(view, R.id.tv_fragment_run_personal_data_age, "field 'tvAge'");
    // One lookup serves both the field and the click listener, hence the combined description.
    view = finder.findRequiredView(source, R.id.iv_fragment_home_me_header, "field 'ivHeader' and method 'onHeaderClicked'");
    target.ivHeader = finder.castView(view, R.id.iv_fragment_home_me_header, "field 'ivHeader'");
    // DebouncingOnClickListener lets one click through and drops quick repeats, so a double tap
    // starts the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHeaderClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_fragment_mefragment_username, "field 'tvUsername'");
    target.tvUsername = finder.castView(view, R.id.tv_fragment_mefragment_username, "field 'tvUsername'");
    view = finder.findRequiredView(source, R.id.redpoint, "field 'redpoint'");
    target.redpoint = finder.castView(view, R.id.redpoint, "field 'redpoint'");
    view = finder.findRequiredView(source, R.id.fragment_history_total, "field 'tvHistoryTotal'");
    target.tvHistoryTotal = finder.castView(view, R.id.fragment_history_total, "field 'tvHistoryTotal'");
    // Views bound only for clicks get no field, so unbind has nothing of theirs to clear.
    view = finder.findRequiredView(source, R.id.iv_fragment_me_message, "method 'onMessageClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMessageClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_fragment_me_history, "method 'onHistoryClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHistoryClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_fragment_me_dietary_recommend, "method 'onDietaryRecommendClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // This handler alone receives the clicked view, matching its View parameter.
        target.onDietaryRecommendClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_fragment_me_exercise_recommend, "method 'onExerciseRecommendClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onExerciseRecommendClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_fragment_me_setting, "method 'onSettingClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSettingClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_fragment_me_bind_list, "method 'onBindListClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBindListClicked();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Clearing the fields drops the fragment's references to the old view hierarchy; the click
    // listeners stay attached to those views.
    target.tvWeight = null;
    target.tvWeightUnit = null;
    target.tvHeight = null;
    target.tvHeightUnit = null;
    target.tvAge = null;
    target.ivHeader = null;
    target.tvUsername = null;
    target.redpoint = null;
    target.tvHistoryTotal = null;
  }
}

/*
 * Connects the exercise recommendation activity to its layout: bind looks up the required list
 * view by id, casts it and stores it in the activity's mListView field, and unbind sets that field
 * back to null.
 */
package com.belmemex.mountaineerin.activities;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.belmemex.mountaineerin.R;

public class ExerciseRecommendListActivity$$ViewBinder<T extends com.belmemex.mountaineerin.activities.ExerciseRecommendListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_activity_exercise_recommend_list_recommend_list, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.lv_activity_exercise_recommend_list_recommend_list, "field 'mListView'");
  }

  @Override
  public void unbind(T target) {
    target.mListView = null;
  }
}

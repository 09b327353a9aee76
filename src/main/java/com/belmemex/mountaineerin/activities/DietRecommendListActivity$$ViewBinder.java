/*
 * Binds DietRecommendListActivity's list field to the view with the shared list id, using
 * findRequiredView and castView, and sets the field to null on unbind. No parent binder is called.
 */
package com.belmemex.mountaineerin.activities;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.belmemex.mountaineerin.R;

public class DietRecommendListActivity$$ViewBinder<T extends com.belmemex.mountaineerin.activities.DietRecommendListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.lv_activity_diet_recommend_list_recommend_list, "field 'mListView'");
    target.mListView = (ListView) finder.castView(view, R.id.lv_activity_diet_recommend_list_recommend_list, "field 'mListView'");
  }

  @Override
  public void unbind(T target) {
    target.mListView = null;
  }
}

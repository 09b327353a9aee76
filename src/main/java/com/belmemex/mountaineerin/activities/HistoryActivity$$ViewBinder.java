/*
 * Binds HistoryActivity's mListView from its layout id and clears it on unbind; a missing view
 * makes binding fail with the quoted field description.
 */
package com.belmemex.mountaineerin.activities;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.belmemex.mountaineerin.R;

public class HistoryActivity$$ViewBinder<T extends HistoryActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_activity_history_list_view, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.lv_activity_history_list_view, "field 'mListView'");
  }

  @Override public void unbind(T target) {
    target.mListView = null;
  }
}

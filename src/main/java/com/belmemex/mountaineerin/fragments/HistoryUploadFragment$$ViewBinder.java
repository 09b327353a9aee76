/*
 * Binds the history upload fragment's list view after the parent binder has bound its own fields,
 * and clears that field again on unbind, so each level handles only the views it declares.
 */
package com.belmemex.mountaineerin.fragments;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.belmemex.mountaineerin.R;

public class HistoryUploadFragment$$ViewBinder<T extends HistoryUploadFragment> extends RefreshAndEmptyTipFragment$$ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.lv_fragment, "field 'lv_fragment'");
    target.lv_fragment = finder.castView(view, R.id.lv_fragment, "field 'lv_fragment'");
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);

    target.lv_fragment = null;
  }
}

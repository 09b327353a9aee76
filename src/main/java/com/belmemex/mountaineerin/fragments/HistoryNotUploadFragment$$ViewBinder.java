/*
 * Binds the list view with id lv_fragment into the fragment's lv_fragment field when views are
 * bound, and clears that field again on unbind.
 */
package com.belmemex.mountaineerin.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.belmemex.mountaineerin.R;

public class HistoryNotUploadFragment$$ViewBinder<T extends com.belmemex.mountaineerin.fragments.HistoryNotUploadFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given field description when the layout lacks this id.
    view = finder.findRequiredView(source, R.id.lv_fragment, "field 'lv_fragment'");
    target.lv_fragment = finder.castView(view, R.id.lv_fragment, "field 'lv_fragment'");
  }

  @Override public void unbind(T target) {
    target.lv_fragment = null;
  }
}

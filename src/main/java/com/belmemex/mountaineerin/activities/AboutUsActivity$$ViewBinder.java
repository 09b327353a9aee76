/*
 * Connects AboutUsActivity to its layout. bind finds the version label and the update trigger in
 * the source, stores the label in the target's field and sends debounced clicks on the trigger to
 * Updata. unbind clears only that stored field.
 */
package com.belmemex.mountaineerin.activities;

import android.view.View;

import butterknife.ButterKnife;

import com.belmemex.mountaineerin.R;

public class AboutUsActivity$$ViewBinder<T extends com.belmemex.mountaineerin.activities.AboutUsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with this description when the id is absent from the layout, instead
    // of leaving the field null.
    view = finder.findRequiredView(source, R.id.nowversion, "field 'nowversion'");
    target.nowversion = finder.castView(view, R.id.nowversion, "field 'nowversion'");
    view = finder.findRequiredView(source, R.id.check_for_update, "method 'Updata'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.Updata();
        }
      });
  }

  @Override public void unbind(T target) {
    target.nowversion = null;
  }
}

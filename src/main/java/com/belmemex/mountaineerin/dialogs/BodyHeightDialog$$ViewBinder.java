/*
 * Connects a BodyHeightDialog to its inflated views. bind finds the height text view and the
 * measuring view by id and casts them into the dialog's fields. It then sends clicks on the
 * confirm view to onConfirmClicked through a debouncing listener. unbind clears both fields.
 */
package com.belmemex.mountaineerin.dialogs;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belmemex.mountaineerin.R;

public class BodyHeightDialog$$ViewBinder<T extends com.belmemex.mountaineerin.dialogs.BodyHeightDialog> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_dialog_body_height_height, "field 'tvHeight'");
    target.tvHeight = finder.castView(view, R.id.tv_dialog_body_height_height, "field 'tvHeight'");
    view = finder.findRequiredView(source, R.id.hv_dialog_body_height_measuer, "field 'hvMeasurer'");
    target.hvMeasurer = finder.castView(view, R.id.hv_dialog_body_height_measuer, "field 'hvMeasurer'");
    // Only a click listener is attached to the confirm view; the view itself is not stored on the
    // target.
    view = finder.findRequiredView(source, R.id.tv_dialog_body_height_confirm, "method 'onConfirmClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConfirmClicked();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.tvHeight = null;
    target.hvMeasurer = null;
  }
}

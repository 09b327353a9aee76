/*
 * Connects a BodyWeightDialog to its inflated views. bind finds the weight text view and the
 * measuring view by id and casts them into the dialog's fields. It then routes clicks on the
 * confirm view to onConfirmClicked through a debouncing listener. unbind clears the two fields.
 */
package com.belmemex.mountaineerin.dialogs;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belmemex.mountaineerin.R;

public class BodyWeightDialog$$ViewBinder<T extends com.belmemex.mountaineerin.dialogs.BodyWeightDialog> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_dialog_body_weight_weight, "field 'tvWeight'");
    target.tvWeight = finder.castView(view, R.id.tv_dialog_body_weight_weight, "field 'tvWeight'");
    view = finder.findRequiredView(source, R.id.hv_dialog_body_weight_measuer, "field 'hvMeasurer'");
    target.hvMeasurer = finder.castView(view, R.id.hv_dialog_body_weight_measuer, "field 'hvMeasurer'");
    // Only a listener is attached here; the confirm view itself is not kept on the target.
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
    target.tvWeight = null;
    target.hvMeasurer = null;
  }
}

/*
 * Connects FeedbackActivity to its layout: bind finds the phone and feedback text fields by id,
 * stores them on the activity, and makes a click on the submit view call onClicked. unbind clears
 * only the two fields; the submit listener stays on its view.
 */
package com.belmemex.mountaineerin.activities;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belmemex.mountaineerin.R;

public class FeedbackActivity$$ViewBinder<T extends com.belmemex.mountaineerin.activities.FeedbackActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.feedback_hint_phone, "field 'feedback_hint_phone'");
    target.feedback_hint_phone = finder.castView(view, R.id.feedback_hint_phone, "field 'feedback_hint_phone'");
    view = finder.findRequiredView(source, R.id.feedback_hint_feedback, "field 'feedback_hint_feedback'");
    target.feedback_hint_feedback = finder.castView(view, R.id.feedback_hint_feedback, "field 'feedback_hint_feedback'");
    // The submit view is required even though it is not stored; if it is missing, bind fails with
    // this description in the error.
    view = finder.findRequiredView(source, R.id.feedback_preservation, "method 'onClicked'");
    // DebouncingOnClickListener drops repeated taps that come in quick succession, so a double tap
    // does not call onClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClicked();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.feedback_hint_phone = null;
    target.feedback_hint_feedback = null;
  }
}

/*
 * Connects ForgotPasswordWithAuthActivity to its layout: bind stores the phone field, the code
 * field and the get-code view on the activity. It wires the get-code click to OnClicked and the
 * next click to onNextClicked. Both listeners are debounced, so rapid repeated taps fire once.
 * unbind clears only the three fields.
 */
package com.belmemex.mountaineerin.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belmemex.mountaineerin.R;

public class ForgotPasswordWithAuthActivity$$ViewBinder<T extends com.belmemex.mountaineerin.activities.ForgotPasswordWithAuthActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ed_phonenumber, "field 'phonenumber'");
    target.phonenumber = finder.castView(view, R.id.ed_phonenumber, "field 'phonenumber'");
    view = finder.findRequiredView(source, R.id.et_verifycode, "field 'verifycode'");
    target.verifycode = finder.castView(view, R.id.et_verifycode, "field 'verifycode'");
    // One lookup serves as both a stored field and a click target, which is why the description
    // names the field and the method for the error raised if the view is missing.
    view = finder.findRequiredView(source, R.id.tv_get_verifycode, "field 'getverifycode' and method 'OnClicked'");
    target.getverifycode = finder.castView(view, R.id.tv_get_verifycode, "field 'getverifycode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.OnClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_next, "method 'onNextClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        // The clicked view is passed on as onNextClicked's parameter.
        target.onNextClicked(view);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.phonenumber = null;
    target.verifycode = null;
    target.getverifycode = null;
  }
}

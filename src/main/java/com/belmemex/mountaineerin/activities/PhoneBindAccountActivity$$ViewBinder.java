/*
 * Wires a PhoneBindAccountActivity to its layout. It fills the phone, code and password fields and
 * the obtain view, and routes clicks on obtain and on the bind button to the target's OnClicked.
 * unbind clears those four field references.
 */
package com.belmemex.mountaineerin.activities;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belmemex.mountaineerin.R;

public class PhoneBindAccountActivity$$ViewBinder<T extends PhoneBindAccountActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the id is absent, so every id bound
    // here must exist in the layout the activity shows.
    view = finder.findRequiredView(source, R.id.et_phonenumber, "field 'et_phonenumber'");
    target.et_phonenumber = finder.castView(view, R.id.et_phonenumber, "field 'et_phonenumber'");
    view = finder.findRequiredView(source, R.id.et_yz_code, "field 'et_yz_code'");
    target.et_yz_code = finder.castView(view, R.id.et_yz_code, "field 'et_yz_code'");
    view = finder.findRequiredView(source, R.id.et_password, "field 'et_password'");
    target.et_password = finder.castView(view, R.id.et_password, "field 'et_password'");
    view = finder.findRequiredView(source, R.id.obtain, "field 'obtain' and method 'OnClicked'");
    target.obtain = finder.castView(view, R.id.obtain, "field 'obtain'");
    // The debouncing listener drops a click that arrives in quick succession after another, which
    // limits repeated code requests from rapid taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnClicked(p0);
      }
    });
    // The bind button gets only a listener and no field, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.bind_the_phonenumber, "method 'OnClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnClicked(p0);
      }
    });
  }

  /**
   * Only the field references are cleared; the click listeners stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.et_phonenumber = null;
    target.et_yz_code = null;
    target.et_password = null;
    target.obtain = null;
  }
}

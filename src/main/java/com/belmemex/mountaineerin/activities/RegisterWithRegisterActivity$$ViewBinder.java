/*
 * Binds the registration screen's views and click handlers into a RegisterWithRegisterActivity
 * through ButterKnife. bind looks up each required view by id, stores the nine field views on the
 * target, and attaches debounced click listeners: the obtain view calls onClicked, and both the
 * cancel and previous buttons call onCancel. unbind clears the same nine fields.
 */
package com.belmemex.mountaineerin.activities;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belmemex.mountaineerin.R;

public class RegisterWithRegisterActivity$$ViewBinder<T extends com.belmemex.mountaineerin.activities.RegisterWithRegisterActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the quoted field or method when the id is absent
    // from source, so every id here must exist in the layout or title bar.
    view = finder.findRequiredView(source, R.id.tv_activity_register_with_register_phone_number, "field 'tvPhoneNumber'");
    target.tvPhoneNumber = finder.castView(view, R.id.tv_activity_register_with_register_phone_number, "field 'tvPhoneNumber'");
    view = finder.findRequiredView(source, R.id.ll_activity_register_with_register_password, "field 'llPassword'");
    target.llPassword = finder.castView(view, R.id.ll_activity_register_with_register_password, "field 'llPassword'");
    view = finder.findRequiredView(source, R.id.ll_activity_register_with_register_verify_code, "field 'llVerifyCode'");
    target.llVerifyCode = finder.castView(view, R.id.ll_activity_register_with_register_verify_code, "field 'llVerifyCode'");
    view = finder.findRequiredView(source, R.id.tv_activity_register_with_register_confirm_password, "field 'tvConfirmPassword'");
    target.tvConfirmPassword = finder.castView(view, R.id.tv_activity_register_with_register_confirm_password, "field 'tvConfirmPassword'");
    view = finder.findRequiredView(source, R.id.et_phonenumber, "field 'et_phonenumber'");
    target.et_phonenumber = finder.castView(view, R.id.et_phonenumber, "field 'et_phonenumber'");
    view = finder.findRequiredView(source, R.id.et_yz_code, "field 'et_yz_code'");
    target.et_yz_code = finder.castView(view, R.id.et_yz_code, "field 'et_yz_code'");
    view = finder.findRequiredView(source, R.id.et_password, "field 'et_password'");
    target.et_password = finder.castView(view, R.id.et_password, "field 'et_password'");
    view = finder.findRequiredView(source, R.id.et_sure_password, "field 'et_sure_password'");
    target.et_sure_password = finder.castView(view, R.id.et_sure_password, "field 'et_sure_password'");
    // The obtain view is both stored and clickable, so its lookup description names the field and
    // the method together.
    view = finder.findRequiredView(source, R.id.obtain, "field 'obtain' and method 'onClicked'");
    target.obtain = finder.castView(view, R.id.obtain, "field 'obtain'");
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap on obtain sends one
    // request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked();
      }
    });
    // Cancel passes the clicked view on to onCancel.
    view = finder.findRequiredView(source, R.id.tv_activity_register_with_register_cancel, "method 'onCancel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancel(p0);
      }
    });
    // Previous is wired to the same onCancel as cancel, so both buttons behave alike.
    view = finder.findRequiredView(source, R.id.tv_activity_register_with_register_previous, "method 'onCancel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancel(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are nulled; the click listeners set in bind stay on their views.
    target.tvPhoneNumber = null;
    target.llPassword = null;
    target.llVerifyCode = null;
    target.tvConfirmPassword = null;
    target.et_phonenumber = null;
    target.et_yz_code = null;
    target.et_password = null;
    target.et_sure_password = null;
    target.obtain = null;
  }
}

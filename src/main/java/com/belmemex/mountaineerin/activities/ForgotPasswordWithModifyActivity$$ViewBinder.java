/*
 * Binds ForgotPasswordWithModifyActivity's two tip labels and two password inputs from their
 * layout ids, and routes clicks on the textView3 view to onModifyClick. Unbind clears the four
 * fields again. Each quoted description names the field or method it serves, so a view missing
 * from the layout makes binding fail with that name.
 */
package com.belmemex.mountaineerin.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belmemex.mountaineerin.R;

public class ForgotPasswordWithModifyActivity$$ViewBinder<T extends ForgotPasswordWithModifyActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_activity_forgot_password_modify_confirm_password_tip, "field 'tvConfirmPasswordTip'");
    target.tvConfirmPasswordTip = finder.castView(view, R.id.tv_activity_forgot_password_modify_confirm_password_tip, "field 'tvConfirmPasswordTip'");
    view = finder.findRequiredView(source, R.id.tv_activity_forgot_password_modify_new_password_tip, "field 'tvNewPasswordTip'");
    target.tvNewPasswordTip = finder.castView(view, R.id.tv_activity_forgot_password_modify_new_password_tip, "field 'tvNewPasswordTip'");
    view = finder.findRequiredView(source, R.id.et_newpassword, "field 'newpassword'");
    target.newpassword = finder.castView(view, R.id.et_newpassword, "field 'newpassword'");
    view = finder.findRequiredView(source, R.id.et_sure_newpassword, "field 'surepassword'");
    target.surepassword = finder.castView(view, R.id.et_sure_newpassword, "field 'surepassword'");
    // The modify button is only looked up to attach its listener; no field keeps it.
    view = finder.findRequiredView(source, R.id.textView3, "method 'onModifyClick'");
    // The debouncing listener ignores a second click that comes right after the first, so a quick
    // double tap sends one modify request, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onModifyClick(p0);
      }
    });
  }

  /**
   * Only the fields are cleared; the click listener stays on the button view.
   */
  @Override public void unbind(T target) {
    target.tvConfirmPasswordTip = null;
    target.tvNewPasswordTip = null;
    target.newpassword = null;
    target.surepassword = null;
  }
}

/*
 * Wires the password-change screen to its layout. bind looks up the three password inputs by id
 * and casts each into the activity's field. It also attaches a debounced click listener to the
 * change button that calls setChangepassword, and unbind later clears the three input fields.
 */
package com.belmemex.mountaineerin.activities;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belmemex.mountaineerin.R;

public class ModifyPasswordActivity$$ViewBinder<T extends ModifyPasswordActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the id is absent from the source, so
    // the layout must contain every id used here.
    view = finder.findRequiredView(source, R.id.oldpassword, "field 'oldpassword'");
    target.oldpassword = finder.castView(view, R.id.oldpassword, "field 'oldpassword'");
    view = finder.findRequiredView(source, R.id.newpassword, "field 'newpassword'");
    target.newpassword = finder.castView(view, R.id.newpassword, "field 'newpassword'");
    view = finder.findRequiredView(source, R.id.surepassword, "field 'surepassword'");
    target.surepassword = finder.castView(view, R.id.surepassword, "field 'surepassword'");
    // The button is not kept in any field; the listener set here is its only wiring, so unbind has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.change_password, "method 'setChangepassword'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.setChangepassword();
      }
    });
  }

  @Override public void unbind(T target) {
    target.oldpassword = null;
    target.newpassword = null;
    target.surepassword = null;
  }
}

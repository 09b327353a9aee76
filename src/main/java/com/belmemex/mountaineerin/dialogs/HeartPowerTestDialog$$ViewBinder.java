/*
 * Connects the views of an inflated heart test layout to the fields of a HeartPowerTestDialog and
 * wires up the confirm click. ButterKnife.bind calls bind with the inflated view as the source, so
 * every lookup below searches that view tree. unbind later sets the same eight fields back to
 * null, so the target no longer refers to the views.
 */
package com.belmemex.mountaineerin.dialogs;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belmemex.mountaineerin.R;
import com.belmemex.mountaineerin.views.MaskLinearLayout;

public class HeartPowerTestDialog$$ViewBinder<T extends HeartPowerTestDialog> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error that quotes this description when the id is absent from
    // the layout, so a renamed or removed id shows up at bind time rather than as a null field
    // later. The one view found here serves both the field and the click listener.
    view = finder.findRequiredView(source, R.id.tv_dialog_heart_power_test_confirm, "field 'tvConfirm' and method 'onConfirmClicked'");
    // castView converts the found View to the field's declared type, here TextView.
    target.tvConfirm = finder.castView(view, R.id.tv_dialog_heart_power_test_confirm, "field 'tvConfirm'");
    // The debouncing listener drops a click that follows another too closely, so a double tap
    // reaches onConfirmClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onConfirmClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_dialog_heart_power_test_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_dialog_heart_power_test_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.edit_dialog_heart_power_test_heart_rate, "field 'mEditHeartRate'");
    target.mEditHeartRate = finder.castView(view, R.id.edit_dialog_heart_power_test_heart_rate, "field 'mEditHeartRate'");
    view = finder.findRequiredView(source, R.id.edit_dialog_heart_power_test_running_heart_rate, "field 'mEditRunningDoneHeartRate'");
    target.mEditRunningDoneHeartRate = finder.castView(view, R.id.edit_dialog_heart_power_test_running_heart_rate, "field 'mEditRunningDoneHeartRate'");
    view = finder.findRequiredView(source, R.id.edit_dialog_heart_power_test_running_resumed_heart_rate, "field 'mEditResumedHeartRate'");
    target.mEditResumedHeartRate = finder.castView(view, R.id.edit_dialog_heart_power_test_running_resumed_heart_rate, "field 'mEditResumedHeartRate'");
    // The three MaskLinearLayout rows are bound the same way, and the dialog enables or disables
    // each one by its rate type.
    view = finder.findRequiredView(source, R.id.mll_dialog_heart_power_test_heart_power_test, "field 'mHeartPowerTestLinearLayout'");
    target.mHeartPowerTestLinearLayout = finder.castView(view, R.id.mll_dialog_heart_power_test_heart_power_test, "field 'mHeartPowerTestLinearLayout'");
    view = finder.findRequiredView(source, R.id.mll_dialog_heart_power_test_running_heart_power_test, "field 'mHeartRunningPowerTestLinearLayout'");
    target.mHeartRunningPowerTestLinearLayout = finder.castView(view, R.id.mll_dialog_heart_power_test_running_heart_power_test, "field 'mHeartRunningPowerTestLinearLayout'");
    view = finder.findRequiredView(source, R.id.mll_dialog_heart_power_test_resumed_heart_power_test, "field 'mHeartResumedPowerTestLinearLayout'");
    target.mHeartResumedPowerTestLinearLayout = finder.castView(view, R.id.mll_dialog_heart_power_test_resumed_heart_power_test, "field 'mHeartResumedPowerTestLinearLayout'");
  }

  @Override
  public void unbind(T target) {
    // Nulling every bound field lets the views be collected even while the target object lives on.
    target.tvConfirm = null;
    target.tvTitle = null;
    target.mEditHeartRate = null;
    target.mEditRunningDoneHeartRate = null;
    target.mEditResumedHeartRate = null;
    target.mHeartPowerTestLinearLayout = null;
    target.mHeartRunningPowerTestLinearLayout = null;
    target.mHeartResumedPowerTestLinearLayout = null;
  }
}

/*
 * Binds SettingActivity's six clickable rows through ButterKnife. Each required view gets a
 * debounced listener that calls the matching handler on the target. There are no view fields, so
 * unbind has nothing to clear.
 */
package com.belmemex.mountaineerin.activities;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belmemex.mountaineerin.R;

public class SettingActivity$$ViewBinder<T extends com.belmemex.mountaineerin.activities.SettingActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Every lookup is required, so each of the six ids must be present in the settings layout.
    View view;
    view = finder.findRequiredView(source, R.id.tv_activity_setting_about_us, "method 'onAboutUsClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAboutUsClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_activity_setting_feedback, "method 'onFeedbackClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFeedbackClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_activity_setting_notification_management, "method 'onNotificationManagementClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNotificationManagementClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_activity_setting_give_me_sugar, "method 'onGiveMeSugarClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGiveMeSugarClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_activity_setting_modify_password, "method 'onModifyPasswordClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onModifyPasswordClicked();
      }
    });
    // The change-account row is the only one whose handler ends the session; it calls OnClicked.
    view = finder.findRequiredView(source, R.id.tv_activity_seting_change_account, "method 'OnClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClicked();
      }
    });
  }

  /**
   * Empty because bind stores no views on the target.
   */
  @Override
  public void unbind(T target) {
  }
}

/*
 * Connects AccountBindListActivity to its three account rows: QQ, web and phone. Each row is found
 * as a required view and cast into its field. Each also gets a debounced click listener that hands
 * the clicked view to OnClicked, which then tells the rows apart by id. unbind nulls the three
 * fields but leaves the listeners on the views.
 */
package com.belmemex.mountaineerin.activities;

import android.view.View;

import butterknife.ButterKnife;

import com.belmemex.mountaineerin.R;

public class AccountBindListActivity$$ViewBinder<T extends com.belmemex.mountaineerin.activities.AccountBindListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description names both the field and the method, so a missing view reports both uses in
    // its error.
    view = finder.findRequiredView(source, R.id.tv_activity_account_bind_list_qq, "field 'tv_qq' and method 'OnClicked'");
    target.tv_qq = finder.castView(view, R.id.tv_activity_account_bind_list_qq, "field 'tv_qq'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          // The debounced listener drops a click that follows another too closely, which keeps a
          // double tap from starting two bind or unbind flows.
          target.OnClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_activity_account_bind_list_web, "field 'tv_web' and method 'OnClicked'");
    target.tv_web = finder.castView(view, R.id.tv_activity_account_bind_list_web, "field 'tv_web'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.OnClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_activity_account_bind_list_phone, "field 'tv_phone' and method 'OnClicked'");
    target.tv_phone = finder.castView(view, R.id.tv_activity_account_bind_list_phone, "field 'tv_phone'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.OnClicked(p0);
        }
      });
  }

  /**
   * Only the fields are cleared here, so SetData's null check on tv_phone is what stops label
   * updates after this runs.
   */
  @Override public void unbind(T target) {
    target.tv_qq = null;
    target.tv_web = null;
    target.tv_phone = null;
  }
}

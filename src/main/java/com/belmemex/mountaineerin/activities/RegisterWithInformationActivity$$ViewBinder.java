/*
 * Binds the registration form's views and click handlers onto the activity, and clears them again.
 * bind looks up each view by id in source, casts it into the matching field of target, and gives
 * clickable views a listener that forwards to the activity's handler. The cancel button gets only
 * a listener, no field. unbind nulls the fields that bind filled.
 */
package com.belmemex.mountaineerin.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belmemex.mountaineerin.R;

public class RegisterWithInformationActivity$$ViewBinder<T extends RegisterWithInformationActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The one local view is reused for every lookup. The quoted text only names the binding, for
    // the error ButterKnife raises when the id is not found in source.
    view = finder.findRequiredView(source, R.id.tv_activity_register_body_height, "field 'tvBodyHeight'");
    target.tvBodyHeight = finder.castView(view, R.id.tv_activity_register_body_height, "field 'tvBodyHeight'");
    view = finder.findRequiredView(source, R.id.tv_activity_register_body_weight, "field 'tvBodyWeight'");
    target.tvBodyWeight = finder.castView(view, R.id.tv_activity_register_body_weight, "field 'tvBodyWeight'");
    view = finder.findRequiredView(source, R.id.tv_activity_register_age, "field 'tvAge'");
    target.tvAge = finder.castView(view, R.id.tv_activity_register_age, "field 'tvAge'");
    view = finder.findRequiredView(source, R.id.tv_activity_register_sex, "field 'tvSex' and method 'onSexClicked'");
    target.tvSex = finder.castView(view, R.id.tv_activity_register_sex, "field 'tvSex'");
    // The listener goes on the raw view just found, so the click still works whatever type the
    // field is cast to. DebouncingOnClickListener drops rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onSexClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.iv_activity_register_head, "field 'ivHead' and method 'onHeadClicked'");
    target.ivHead = finder.castView(view, R.id.iv_activity_register_head, "field 'ivHead'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onHeadClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.edit_activity_register_nick_name, "field 'editNickName'");
    target.editNickName = finder.castView(view, R.id.edit_activity_register_nick_name, "field 'editNickName'");
    view = finder.findRequiredView(source, R.id.tv_activity_register_birthday, "field 'tvbrithday' and method 'onBirthdayClicked'");
    target.tvbrithday = finder.castView(view, R.id.tv_activity_register_birthday, "field 'tvbrithday'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // Unlike onSexClicked and onHeadClicked, this handler takes the clicked view, so it is
        // passed through.
        target.onBirthdayClicked(p0);
      }
    });
    // This id is not in the layout's fields but is looked up the same way, so a view with it must
    // already exist in source when bind runs.
    view = finder.findRequiredView(source, R.id.btn_register_with_information_cancel, "method 'onCancelClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCancelClicked(p0);
      }
    });
  }

  /**
   * Only the fields are cleared; listeners set in bind stay on their views.
   */
  @Override public void unbind(T target) {
    target.tvBodyHeight = null;
    target.tvBodyWeight = null;
    target.tvAge = null;
    target.tvSex = null;
    target.ivHead = null;
    target.editNickName = null;
    target.tvbrithday = null;
  }
}

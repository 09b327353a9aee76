/*
 * Binds the views of ThridSetInfoActivity's profile form to its fields and connects taps to its
 * handlers. bind looks up each required view by id in source and casts it into the matching target
 * field. For the sex label, head image, birthday label and cancel button it attaches a click
 * listener that calls the target's handler. unbind clears the seven view fields again. bind has to
 * run before the target reads any of these fields.
 */
package com.belmemex.mountaineerin.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belmemex.mountaineerin.R;

public class ThridSetInfoActivity$$ViewBinder<T extends ThridSetInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView reports an error rather than returning nothing when the id is absent, and
    // the quoted text names the field or method in that error.
    view = finder.findRequiredView(source, R.id.tv_activity_register_body_height, "field 'tvBodyHeight'");
    target.tvBodyHeight = (TextView) finder.castView(view, R.id.tv_activity_register_body_height, "field 'tvBodyHeight'");
    view = finder.findRequiredView(source, R.id.tv_activity_register_body_weight, "field 'tvBodyWeight'");
    target.tvBodyWeight = (TextView) finder.castView(view, R.id.tv_activity_register_body_weight, "field 'tvBodyWeight'");
    view = finder.findRequiredView(source, R.id.tv_activity_register_age, "field 'tvAge'");
    target.tvAge = (TextView) finder.castView(view, R.id.tv_activity_register_age, "field 'tvAge'");
    view = finder.findRequiredView(source, R.id.tv_activity_register_sex, "field 'tvSex' and method 'onSexClicked'");
    target.tvSex = (TextView) finder.castView(view, R.id.tv_activity_register_sex, "field 'tvSex'");
    // DebouncingOnClickListener drops clicks that follow too closely, so one quick double tap
    // opens only one sex dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onSexClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.iv_activity_register_head, "field 'ivHead' and method 'onHeadClicked'");
    target.ivHead = (ImageView) finder.castView(view, R.id.iv_activity_register_head, "field 'ivHead'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onHeadClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.edit_activity_register_nick_name, "field 'editNickName'");
    target.editNickName = (EditText) finder.castView(view, R.id.edit_activity_register_nick_name, "field 'editNickName'");
    view = finder.findRequiredView(source, R.id.tv_activity_register_birthday, "field 'tvbrithday' and method 'onBirthdayClicked'");
    target.tvbrithday = (TextView) finder.castView(view, R.id.tv_activity_register_birthday, "field 'tvbrithday'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        // Only the birthday and cancel handlers receive the clicked view; the sex and head
        // handlers take no arguments.
        target.onBirthdayClicked(p0);
      }
    });
    // The cancel button gets a listener but no field, so unbind has nothing of its own to clear.
    view = finder.findRequiredView(source, R.id.btn_register_with_information_cancel, "method 'onCancelClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onCancelClicked(p0);
      }
    });
  }

  /**
   * Only the field references are nulled here; the click listeners set in bind stay on the views.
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

/*
 * Connects the activity's layout to its fields and click handler by resource id. bind looks each
 * view up in the source and stores the ten views the activity keeps as fields. It also attaches
 * debouncing click listeners to the head photo and five row containers, and every one of them
 * calls the activity's OnClicked with the clicked view. unbind clears the stored fields and must
 * follow bind on the same target.
 */
package com.belmemex.mountaineerin.activities;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belmemex.mountaineerin.R;

// Generated code from Butter Knife. Do not modify!
public class ModifyPersonalDataActivity$$ViewBinder<T extends ModifyPersonalDataActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws if the id is absent from the source, putting the quoted description in
   * the message, so a layout missing any of these ids fails at bind time instead of leaving a null
   * field to fail later.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The head photo is both a field and a click target, so one lookup serves both roles and the
    // description names both.
    view = finder.findRequiredView(source, R.id.img_actvity_personal_headphoto, "field 'imgHeadphoto' and method 'OnClicked'");
    // castView checks the found view against the field's declared type. tvUsername and tvSigning
    // are declared as EditText in the activity, so their layout views must be EditText or this
    // throws.
    target.imgHeadphoto = finder.castView(view, R.id.img_actvity_personal_headphoto, "field 'imgHeadphoto'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_activity_modify_personal_data_weight, "field 'tvBodyWeight'");
    target.tvBodyWeight = finder.castView(view, R.id.tv_activity_modify_personal_data_weight, "field 'tvBodyWeight'");
    view = finder.findRequiredView(source, R.id.tv_activity_modify_personal_data_weight_unit, "field 'tvBodyWeightUnit'");
    target.tvBodyWeightUnit = finder.castView(view, R.id.tv_activity_modify_personal_data_weight_unit, "field 'tvBodyWeightUnit'");
    view = finder.findRequiredView(source, R.id.tv_activity_modify_personal_data_age, "field 'tvAge'");
    target.tvAge = finder.castView(view, R.id.tv_activity_modify_personal_data_age, "field 'tvAge'");
    view = finder.findRequiredView(source, R.id.tv_activity_modify_personal_data_height, "field 'tvBodyHeight'");
    target.tvBodyHeight = finder.castView(view, R.id.tv_activity_modify_personal_data_height, "field 'tvBodyHeight'");
    view = finder.findRequiredView(source, R.id.tv_activity_modify_personal_data_height_unit, "field 'tvBodyHeightUnit'");
    target.tvBodyHeightUnit = finder.castView(view, R.id.tv_activity_modify_personal_data_height_unit, "field 'tvBodyHeightUnit'");
    view = finder.findRequiredView(source, R.id.tv_activity_modify_username, "field 'tvUsername'");
    target.tvUsername = finder.castView(view, R.id.tv_activity_modify_username, "field 'tvUsername'");
    view = finder.findRequiredView(source, R.id.tv_activity_modify_sex, "field 'tvSex'");
    target.tvSex = finder.castView(view, R.id.tv_activity_modify_sex, "field 'tvSex'");
    view = finder.findRequiredView(source, R.id.tv_activity_modify_birthday, "field 'tvBirthday'");
    target.tvBirthday = finder.castView(view, R.id.tv_activity_modify_birthday, "field 'tvBirthday'");
    view = finder.findRequiredView(source, R.id.tv_activity_modify_signing, "field 'tvSigning'");
    target.tvSigning = finder.castView(view, R.id.tv_activity_modify_signing, "field 'tvSigning'");
    // The five row containers get no field, only a listener. OnClicked tells them apart by view
    // id, so each id needs a case in its switch for a tap to do anything.
    view = finder.findRequiredView(source, R.id.ll_modify_height, "method 'OnClicked'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_modify_age, "method 'OnClicked'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_modify_weight, "method 'OnClicked'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_modify_sex, "method 'OnClicked'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_modify_all_age, "method 'OnClicked'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnClicked(p0);
      }
    });
  }

  /**
   * Only the fields are nulled. The click listeners stay on the views and still refer to the
   * target.
   */
  @Override public void unbind(T target) {
    target.imgHeadphoto = null;
    target.tvBodyWeight = null;
    target.tvBodyWeightUnit = null;
    target.tvAge = null;
    target.tvBodyHeight = null;
    target.tvBodyHeightUnit = null;
    target.tvUsername = null;
    target.tvSex = null;
    target.tvBirthday = null;
    target.tvSigning = null;
  }
}

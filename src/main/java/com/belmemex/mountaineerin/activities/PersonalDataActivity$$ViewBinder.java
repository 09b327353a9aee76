/*
 * Connects the personal data screen to its layout. bind looks up twelve views by id and casts each
 * into the activity field of the same description: the title bar, avatar, height, weight and age
 * figures with their unit labels, sex, birthday, nickname, background image and signature. It also
 * attaches debounced click listeners, so the back icon calls onBackPressed and the modify label
 * calls onModifyClicked. unbind clears the twelve view fields but leaves the listeners on their
 * views.
 */
package com.belmemex.mountaineerin.activities;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belmemex.mountaineerin.R;

public class PersonalDataActivity$$ViewBinder<T extends PersonalDataActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fl_activity_personal_data_title_bar, "field 'flTitleBar'");
    target.flTitleBar = finder.castView(view, R.id.fl_activity_personal_data_title_bar, "field 'flTitleBar'");
    // The ids mix activity and fragment prefixes, but all are searched in the same source, so this
    // layout must hold every one of them.
    view = finder.findRequiredView(source, R.id.iv_fragment_home_me_header, "field 'ivHead'");
    target.ivHead = finder.castView(view, R.id.iv_fragment_home_me_header, "field 'ivHead'");
    view = finder.findRequiredView(source, R.id.tv_fragment_run_personal_data_height, "field 'tvBodyHeight'");
    target.tvBodyHeight = finder.castView(view, R.id.tv_fragment_run_personal_data_height, "field 'tvBodyHeight'");
    view = finder.findRequiredView(source, R.id.tv_fragment_run_personal_data_height_unit, "field 'tvBodyHeightUnit'");
    target.tvBodyHeightUnit = finder.castView(view, R.id.tv_fragment_run_personal_data_height_unit, "field 'tvBodyHeightUnit'");
    view = finder.findRequiredView(source, R.id.tv_fragment_run_personal_data_age, "field 'tvAge'");
    target.tvAge = finder.castView(view, R.id.tv_fragment_run_personal_data_age, "field 'tvAge'");
    view = finder.findRequiredView(source, R.id.tv_fragment_run_personal_data_weight, "field 'tvBodyWeight'");
    target.tvBodyWeight = finder.castView(view, R.id.tv_fragment_run_personal_data_weight, "field 'tvBodyWeight'");
    view = finder.findRequiredView(source, R.id.tv_fragment_run_personal_data_weight_unit, "field 'tvBodyWeightUnit'");
    target.tvBodyWeightUnit = finder.castView(view, R.id.tv_fragment_run_personal_data_weight_unit, "field 'tvBodyWeightUnit'");
    view = finder.findRequiredView(source, R.id.tv_activity_personaldata_sex, "field 'tvSex'");
    target.tvSex = finder.castView(view, R.id.tv_activity_personaldata_sex, "field 'tvSex'");
    view = finder.findRequiredView(source, R.id.tv_activity_personaldata_brithday, "field 'tvBrithday'");
    target.tvBrithday = finder.castView(view, R.id.tv_activity_personaldata_brithday, "field 'tvBrithday'");
    view = finder.findRequiredView(source, R.id.tv_activity_personal_username, "field 'tvUsername'");
    target.tvUsername = finder.castView(view, R.id.tv_activity_personal_username, "field 'tvUsername'");
    view = finder.findRequiredView(source, R.id.img_activity_personal_bgimg, "field 'imgBgimg'");
    target.imgBgimg = finder.castView(view, R.id.img_activity_personal_bgimg, "field 'imgBgimg'");
    view = finder.findRequiredView(source, R.id.tv_activity_personnal_signing, "field 'tvSigning'");
    target.tvSigning = finder.castView(view, R.id.tv_activity_personnal_signing, "field 'tvSigning'");
    // The debouncing listener ignores further taps until it re-enables itself on the main thread,
    // so a quick double tap fires the action once.
    view = finder.findRequiredView(source, R.id.iv_activity_personal_back, "method 'onBackPressed'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onBackPressed();
      }
    });
    // onModifyClicked opens the edit screen; this view is not kept in any field either.
    view = finder.findRequiredView(source, R.id.tv_activity_personal_modify, "method 'onModifyClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onModifyClicked();
      }
    });
  }

  /**
   * Only the fields are cleared; the two click listeners stay attached and still hold the target.
   */
  @Override public void unbind(T target) {
    target.flTitleBar = null;
    target.ivHead = null;
    target.tvBodyHeight = null;
    target.tvBodyHeightUnit = null;
    target.tvAge = null;
    target.tvBodyWeight = null;
    target.tvBodyWeightUnit = null;
    target.tvSex = null;
    target.tvBrithday = null;
    target.tvUsername = null;
    target.imgBgimg = null;
    target.tvSigning = null;
  }
}

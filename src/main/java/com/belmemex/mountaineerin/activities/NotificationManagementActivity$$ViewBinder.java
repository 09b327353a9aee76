/*
 * Connects the notification settings screen to its layout. bind finds the four switches for diet
 * recommendations, exercise recommendations, voice and vibrate by id and casts each into the
 * matching activity field, and unbind sets those four fields back to null. No listeners are
 * attached here; the activity adds its own in initViews.
 */
package com.belmemex.mountaineerin.activities;

import android.view.View;

import butterknife.ButterKnife;

import com.belmemex.mountaineerin.R;

public class NotificationManagementActivity$$ViewBinder<T extends NotificationManagementActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup fails with the quoted field name if the id is missing, so binding stops at the
    // first absent switch.
    view = finder.findRequiredView(source, R.id.sc_activity_notification_management_diets_recommend, "field 'scDietRecommend'");
    target.scDietRecommend = finder.castView(view, R.id.sc_activity_notification_management_diets_recommend, "field 'scDietRecommend'");
    view = finder.findRequiredView(source, R.id.sc_activity_notification_management_exercise_recommend, "field 'scExerciseRecommend'");
    target.scExerciseRecommend = finder.castView(view, R.id.sc_activity_notification_management_exercise_recommend, "field 'scExerciseRecommend'");
    view = finder.findRequiredView(source, R.id.sc_activity_notification_management_voice, "field 'scVoice'");
    target.scVoice = finder.castView(view, R.id.sc_activity_notification_management_voice, "field 'scVoice'");
    view = finder.findRequiredView(source, R.id.sc_activity_notification_management_vibrate, "field 'scVibrate'");
    target.scVibrate = finder.castView(view, R.id.sc_activity_notification_management_vibrate, "field 'scVibrate'");
  }

  @Override public void unbind(T target) {
    target.scDietRecommend = null;
    target.scExerciseRecommend = null;
    target.scVoice = null;
    target.scVibrate = null;
  }
}

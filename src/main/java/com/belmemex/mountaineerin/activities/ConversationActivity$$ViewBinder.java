/*
 * Binds ConversationActivity's list view and its six header views (the two row layouts, the two
 * status texts and the two dot images) after the parent binder has set RefreshActivity's fields,
 * then sets all seven to null again on unbind. Each lookup first calls findRequiredView and then
 * castView to the field's declared type. The quoted field name is used to identify the field in
 * any failure message.
 */
package com.belmemex.mountaineerin.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belmemex.mountaineerin.R;

public class ConversationActivity$$ViewBinder<T extends com.belmemex.mountaineerin.activities.ConversationActivity> extends com.belmemex.mountaineerin.activities.RefreshActivity$$ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Fills the fields declared on RefreshActivity before this class's own fields.
    super.bind(finder, target, source);

    View view;
    // The same list id is used by DietRecommendListActivity's layout.
    view = (View) finder.findRequiredView(source, R.id.lv_activity_diet_recommend_list_recommend_list, "field 'mListView'");
    target.mListView = (ListView) finder.castView(view, R.id.lv_activity_diet_recommend_list_recommend_list, "field 'mListView'");
    // getHeaderView assigns these six fields from the header first, and initViews calls
    // ButterKnife.bind after it, so the values found here are the ones that remain.
    view = (View) finder.findRequiredView(source, R.id.rl_eat, "field 'rleat'");
    target.rleat = (RelativeLayout) finder.castView(view, R.id.rl_eat, "field 'rleat'");
    view = (View) finder.findRequiredView(source, R.id.rl_sprot, "field 'rlsprot'");
    target.rlsprot = (RelativeLayout) finder.castView(view, R.id.rl_sprot, "field 'rlsprot'");
    view = (View) finder.findRequiredView(source, R.id.sprot_recommendation, "field 'sprot_recommendation'");
    target.sprot_recommendation = (TextView) finder.castView(view, R.id.sprot_recommendation, "field 'sprot_recommendation'");
    view = (View) finder.findRequiredView(source, R.id.eat_recommendation, "field 'eat_recommendation'");
    target.eat_recommendation = (TextView) finder.castView(view, R.id.eat_recommendation, "field 'eat_recommendation'");
    view = (View) finder.findRequiredView(source, R.id.point_sprot, "field 'point_sprot'");
    target.point_sprot = (ImageView) finder.castView(view, R.id.point_sprot, "field 'point_sprot'");
    view = (View) finder.findRequiredView(source, R.id.point_eat, "field 'point_eat'");
    target.point_eat = (ImageView) finder.castView(view, R.id.point_eat, "field 'point_eat'");
  }

  @Override
  public void unbind(T target) {
    // Clears the inherited fields as well, keeping unbind symmetric with bind.
    super.unbind(target);

    target.mListView = null;
    target.rleat = null;
    target.rlsprot = null;
    target.sprot_recommendation = null;
    target.eat_recommendation = null;
    target.point_sprot = null;
    target.point_eat = null;
  }
}

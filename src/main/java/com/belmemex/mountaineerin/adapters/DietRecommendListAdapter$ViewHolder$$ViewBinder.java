/*
 * Binds DietRecommendListAdapter.ViewHolder to its row layout. bind looks up eight required
 * TextViews by id in the source, one for each holder field, and casts each into that field. unbind
 * clears the same eight fields, so the holder no longer references the views.
 */
package com.belmemex.mountaineerin.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belmemex.mountaineerin.R;

public class DietRecommendListAdapter$ViewHolder$$ViewBinder<T extends DietRecommendListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    // Each id must match the one in the holder's @Bind annotation and in the layout; the quoted
    // text names the holder field being filled.
    view = finder.findRequiredView(source, R.id.tv_diet_time, "field 'tv_diet_time'");
    target.tv_diet_time = finder.castView(view, R.id.tv_diet_time, "field 'tv_diet_time'");
    view = finder.findRequiredView(source, R.id.tv_diet_rice, "field 'tv_diet_rice'");
    target.tv_diet_rice = finder.castView(view, R.id.tv_diet_rice, "field 'tv_diet_rice'");
    view = finder.findRequiredView(source, R.id.tv_diet_chicken, "field 'tv_diet_chicken'");
    target.tv_diet_chicken = finder.castView(view, R.id.tv_diet_chicken, "field 'tv_diet_chicken'");
    view = finder.findRequiredView(source, R.id.tv_diet_carrot, "field 'tv_diet_carrot'");
    target.tv_diet_carrot = finder.castView(view, R.id.tv_diet_carrot, "field 'tv_diet_carrot'");
    view = finder.findRequiredView(source, R.id.tv_diet_egg, "field 'tv_diet_egg'");
    target.tv_diet_egg = finder.castView(view, R.id.tv_diet_egg, "field 'tv_diet_egg'");
    // The id and the field both use the spelling mlik, so renaming only one side breaks the lookup
    // or the assignment.
    view = finder.findRequiredView(source, R.id.tv_diet_mlik, "field 'tv_diet_mlik'");
    target.tv_diet_mlik = finder.castView(view, R.id.tv_diet_mlik, "field 'tv_diet_mlik'");
    view = finder.findRequiredView(source, R.id.tv_diet_bean, "field 'tv_diet_bean'");
    target.tv_diet_bean = finder.castView(view, R.id.tv_diet_bean, "field 'tv_diet_bean'");
    view = finder.findRequiredView(source, R.id.tv_diet_device, "field 'tv_diet_device'");
    target.tv_diet_device = finder.castView(view, R.id.tv_diet_device, "field 'tv_diet_device'");
  }

  /**
   * Clears exactly the fields bind sets, so any field added to bind must also be cleared here.
   */
  @Override public void unbind(T target) {
    target.tv_diet_time = null;
    target.tv_diet_rice = null;
    target.tv_diet_chicken = null;
    target.tv_diet_carrot = null;
    target.tv_diet_egg = null;
    target.tv_diet_mlik = null;
    target.tv_diet_bean = null;
    target.tv_diet_device = null;
  }
}

/*
 * Binds the three view fields of HistoryDetailsActivity and wires two click handlers, looking each
 * view up by ID in the given source. The share view fills a field and also forwards clicks to
 * onShareClicked. The back view forwards clicks to onBackPressed but fills no field. unbind clears
 * only the three fields that bind assigned.
 */
package com.belmemex.mountaineerin.activities;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belmemex.mountaineerin.R;
import com.alnelin.common.widgets.PagerSlidingTabStrip;

public class HistoryDetailsActivity$$ViewBinder<T extends HistoryDetailsActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the ID is missing, and the description string names the field
    // in that error. A layout without this view therefore fails here, not later.
    view = finder.findRequiredView(source, R.id.vp_activity_history_details_pager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.vp_activity_history_details_pager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.psts_activity_history_details_indicator, "field 'mIndicator'");
    target.mIndicator = finder.castView(view, R.id.psts_activity_history_details_indicator, "field 'mIndicator'");
    view = finder.findRequiredView(source, R.id.tv_activity_history_details_share, "field 'tvShareBtn' and method 'onShareClicked'");
    target.tvShareBtn = finder.castView(view, R.id.tv_activity_history_details_share, "field 'tvShareBtn'");
    // The debouncing listener drops taps that come too close together, so one tap cannot start two
    // uploads or open two share dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShareClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.iv_activity_history_details_back, "method 'onBackPressed'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackPressed();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // The back button has no field, so only these three references are cleared; its listener stays
    // on the view.
    target.mViewPager = null;
    target.mIndicator = null;
    target.tvShareBtn = null;
  }
}

/*
 * Fills RefreshActivity's pull-to-refresh frame and load-more list container from the view
 * hierarchy, failing if either id is missing. unbind clears both references.
 */
package com.belmemex.mountaineerin.activities;

import android.view.View;

import butterknife.ButterKnife;

import com.belmemex.mountaineerin.R;

public class RefreshActivity$$ViewBinder<T extends RefreshActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pull_refresh, "field 'mRefreshLayout'");
    target.mRefreshLayout = finder.castView(view, R.id.pull_refresh, "field 'mRefreshLayout'");
    view = finder.findRequiredView(source, R.id.load_more, "field 'mLoadMoreLayout'");
    target.mLoadMoreLayout = finder.castView(view, R.id.load_more, "field 'mLoadMoreLayout'");
  }

  @Override public void unbind(T target) {
    target.mRefreshLayout = null;
    target.mLoadMoreLayout = null;
  }
}

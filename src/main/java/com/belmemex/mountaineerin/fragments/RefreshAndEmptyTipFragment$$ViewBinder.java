/*
 * Looks up the views with ids pull_refresh and load_more in the source and casts them into the
 * fragment's mRefreshLayout and mLoadMoreLayout; unbind sets both fields back to null to drop the
 * view references.
 */
package com.belmemex.mountaineerin.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.belmemex.mountaineerin.R;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.loadmore.LoadMoreListViewContainer;

public class RefreshAndEmptyTipFragment$$ViewBinder<T extends RefreshAndEmptyTipFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // This is a required lookup: the description string names the field in the error raised when
    // the id is missing from the layout.
    view = (View) finder.findRequiredView(source, R.id.pull_refresh, "field 'mRefreshLayout'");
    target.mRefreshLayout = (PtrFrameLayout) finder.castView(view, R.id.pull_refresh, "field 'mRefreshLayout'");
    view = (View) finder.findRequiredView(source, R.id.load_more, "field 'mLoadMoreLayout'");
    target.mLoadMoreLayout = (LoadMoreListViewContainer) finder.castView(view, R.id.load_more, "field 'mLoadMoreLayout'");
  }

  @Override
  public void unbind(T target) {
    target.mRefreshLayout = null;
    target.mLoadMoreLayout = null;
  }
}

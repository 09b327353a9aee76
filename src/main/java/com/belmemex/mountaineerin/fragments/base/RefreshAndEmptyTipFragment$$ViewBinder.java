/*
 * Fills mRefreshLayout from pull_refresh and mLoadMoreLayout from load_more on bind, and clears
 * both on unbind.
 */
package com.belmemex.mountaineerin.fragments.base;

import android.view.View;

import butterknife.ButterKnife;

import com.belmemex.mountaineerin.R;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.loadmore.LoadMoreListViewContainer;

/**
 * Auto Generate ViewBinder Code for RefreshAndEmptyTipFragment
 */
public class RefreshAndEmptyTipFragment$$ViewBinder<T extends RefreshAndEmptyTipFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Both views are required: a layout missing either id fails binding, with the quoted field
        // name in the error.
        view = finder.findRequiredView(source, R.id.pull_refresh, "field 'mRefreshLayout'");
        target.mRefreshLayout = finder.castView(view, R.id.pull_refresh, "field 'mRefreshLayout'");
        view = finder.findRequiredView(source, R.id.load_more, "field 'mLoadMoreLayout'");
        target.mLoadMoreLayout = finder.castView(view, R.id.load_more, "field 'mLoadMoreLayout'");
    }

    @Override
    public void unbind(T target) {
        // Once both are cleared, the null checks in handleRefreshState skip the widgets.
        target.mRefreshLayout = null;
        target.mLoadMoreLayout = null;
    }
}

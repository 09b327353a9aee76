/*
 * Fills mRefreshLayout of OnlyRefreshAndEmptyTipFragment from the pull_refresh view when bound and
 * clears it when unbound.
 */
package com.belmemex.mountaineerin.fragments.base;

import android.view.View;

import butterknife.ButterKnife;

import com.belmemex.mountaineerin.R;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * Auto Generate ViewBinder Code for OnlyRefreshAndEmptyTipFragment
 */
public class OnlyRefreshAndEmptyTipFragment$$ViewBinder<T extends OnlyRefreshAndEmptyTipFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // A layout without pull_refresh makes binding fail, naming the field in the error.
        view = finder.findRequiredView(source, R.id.pull_refresh, "field 'mRefreshLayout'");
        target.mRefreshLayout = finder.castView(view, R.id.pull_refresh, "field 'mRefreshLayout'");
    }

    @Override
    public void unbind(T target) {
        // After this, handleRefreshState sees null and does nothing.
        target.mRefreshLayout = null;
    }
}

/*
 * Fills OnlyRefreshFragment's mRefreshLayout from the pull_refresh view on bind and sets it to
 * null on unbind.
 */
package com.belmemex.mountaineerin.fragments.base;

import android.view.View;

import butterknife.ButterKnife;

import com.belmemex.mountaineerin.R;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * Auto Generate ViewBinder Code for OnlyRefreshFragment
 */
public class OnlyRefreshFragment$$ViewBinder<T extends OnlyRefreshFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted field description if the layout has no
        // pull_refresh view.
        view = finder.findRequiredView(source, R.id.pull_refresh, "field 'mRefreshLayout'");
        target.mRefreshLayout = finder.castView(view, R.id.pull_refresh, "field 'mRefreshLayout'");
    }

    @Override
    public void unbind(T target) {
        target.mRefreshLayout = null;
    }
}

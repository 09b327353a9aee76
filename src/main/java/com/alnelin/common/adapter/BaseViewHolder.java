package com.alnelin.common.adapter;

import android.view.View;

import butterknife.ButterKnife;

/**
 * A list row's views, bound by the holder's own binder.
 */
public abstract class BaseViewHolder {

    public final View rootView;

    public BaseViewHolder(View rootView) {
        this.rootView = rootView;
        ButterKnife.bind(this, rootView);
    }
}

/*
 * Binds annotated view fields to mRootView through ButterKnife when the base class initializes
 * views.
 */
package com.belmemex.mountaineerin.fragments.base;

import butterknife.ButterKnife;

/**
 * 用于使用ButterKnife进行绑定的Fragment
 */
public abstract class ButterKnifeFragment extends HandlerFragment {

    /**
     * 初始化视图
     */
    @Override
    protected void initViews() {
        ButterKnife.bind(this, mRootView);
    }
}

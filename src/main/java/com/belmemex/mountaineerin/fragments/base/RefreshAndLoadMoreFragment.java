package com.belmemex.mountaineerin.fragments.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 使用PtrFrameLayout和LoadMoreListViewContainer进行刷新和加载更多的Fragment
 * 视图结构 ViewGroup>PtrFrameLayout>LoadMoreListViewContainer>ContentView
 */
public abstract class RefreshAndLoadMoreFragment extends ExactEmptyContentTipFragment {

    private ViewGroup mRefreshViewContainer;
    protected ViewGroup mRefreshView;
    protected ViewGroup mLoadMoreView;

    /**
     * Subclasses set these before onCreateView to skip building the refresh or load-more wrappers.
     */
    protected boolean useRefresh = true;
    protected boolean useLoadMore = true;

    /**
     * Create the content view for this fragment.(重写视图创建)
     *
     * @param inflater           布局装置
     * @param container          容器
     * @param savedInstanceState instanceState
     * @return 视图
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (savedInstanceState != null) {
            // Runs before any view exists, so only non-view state can be restored here.
            restoreInstanceOnCreateBefore(savedInstanceState);
        }

        mInflater = inflater;
        // With an id of 0 or less nothing is built, and mRootView is returned as it already is.
        int contentViewId = getContentView();

        // 进行ContentView的附加
        if (contentViewId > 0) {

            // If this returns null, the code below falls back to inflating the content without
            // wrappers.
            mRefreshViewContainer = getRefreshViewContainer(container);
            if (mRefreshViewContainer != null) {
                if (useRefresh) {
                    mRefreshView = getRefreshView(container);
                }
                if (useLoadMore) {
                    // Receives mRefreshView, which is null when useRefresh is false.
                    mLoadMoreView = getLoadMoreView(mRefreshView, container);
                }
            }

            if (useLoadMore || useRefresh) {
                if (mRefreshViewContainer != null) {
                    mRootView = attachViewToRAView(container, contentViewId, mRefreshViewContainer, mRefreshView, mLoadMoreView);
                } else {
                    mRootView = inflater.inflate(contentViewId, container, false);
                }
            } else {
                // With neither feature wanted, the content is inflated unwrapped and not attached
                // to container.
                mRootView = inflater.inflate(contentViewId, container, false);
            }

            // initViews runs before onViewInitialized, so bound fields exist when the latter runs.
            initViews();
            onViewInitialized();

        }

        if (savedInstanceState != null) {
            // Runs after the views are built, so view state can be applied here.
            restoreInstanceOnCreateAfter(savedInstanceState);
        }

        return mRootView;
    }

    /**
     * attach contentView to the refresh view.
     *
     * @param rootViewContainer    根容器
     * @param contentViewId     内容视图ID
     * @param mRefreshViewContainer 刷新的容器
     * @param mRefreshView          刷新视图
     * @param mLoadMoreView         加载更多视图
     * @return 最终视图
     */
    protected abstract View attachViewToRAView(ViewGroup rootViewContainer, int contentViewId, ViewGroup mRefreshViewContainer, ViewGroup mRefreshView, ViewGroup mLoadMoreView);


    /**
     * 获取更多视图
     *
     * @param refreshContainer 根布局
     * @return View
     */
    protected abstract ViewGroup getLoadMoreView(ViewGroup refreshContainer, ViewGroup refreshView);

    /**
     * 获取刷新视图
     *
     * @param refreshContainer 刷新容器
     * @return View
     */
    protected abstract ViewGroup getRefreshView(ViewGroup refreshContainer);

    /**
     * 获取刷新视图容器
     *
     * @param container 容器
     * @return 视图
     */
    protected abstract ViewGroup getRefreshViewContainer(ViewGroup container);


}

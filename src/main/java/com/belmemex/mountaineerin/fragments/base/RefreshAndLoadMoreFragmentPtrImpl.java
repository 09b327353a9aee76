package com.belmemex.mountaineerin.fragments.base;

import android.view.View;
import android.view.ViewGroup;

import com.belmemex.mountaineerin.R;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.loadmore.LoadMoreListViewContainer;

/**
 * 用于加载PtrFrameLayout
 */
public abstract class RefreshAndLoadMoreFragmentPtrImpl extends RefreshAndLoadMoreFragment {

    /**
     * custom load more view
     *
     * @param refreshContainer 根容器
     * @param refreshView      加载更多视图的父容器
     * @return 加载更多视图
     */
    @Override
    protected ViewGroup getLoadMoreView(ViewGroup refreshContainer, ViewGroup refreshView) {
        // The parent is passed only for layout params. Adding the view to its parent happens in
        // attachViewToRAView.
        return (ViewGroup) getLayoutInflater().inflate(R.layout.view_loadmore, refreshView, false);
    }

    /**
     * custom refresh view
     *
     * @param refreshContainer 根容器
     * @return 刷新视图
     */
    @Override
    protected ViewGroup getRefreshView(ViewGroup refreshContainer) {
        return (ViewGroup) getLayoutInflater().inflate(R.layout.view_refresh, refreshContainer, false);
    }

    @Override
    protected View attachViewToRAView(ViewGroup rootViewContainer, int contentViewId, ViewGroup refreshViewContainer, ViewGroup refreshView, ViewGroup loadMoreView) {
        // Nesting order: the content goes inside loadMoreView, loadMoreView inside refreshView,
        // and refreshView becomes mRootView. A view that was not built is left out.
        View view = getLayoutInflater().inflate(contentViewId, loadMoreView != null ? loadMoreView : rootViewContainer, false);
        if (loadMoreView != null) {
            loadMoreView.addView(view);
            view = loadMoreView;
        }
        if (refreshView != null) {
            refreshView.addView(view);
            view = refreshView;
        }
        return view;
    }

    /**
     * get loadmore
     *
     * @return 加载更多视图
     */
    public LoadMoreListViewContainer getLoadMoreView() {
        // The cast assumes the root of view_loadmore is a LoadMoreListViewContainer. The field is
        // null before onCreateView or when useLoadMore is false.
        return (LoadMoreListViewContainer) mLoadMoreView;
    }

    /**
     * get refresh view
     *
     * @return 刷新视图
     */
    public PtrFrameLayout getRefreshView() {
        // The cast assumes the root of view_refresh is a PtrFrameLayout. The field is null when
        // useRefresh is false.
        return (PtrFrameLayout) mRefreshView;
    }

}

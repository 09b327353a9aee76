/*
 * Pull-to-refresh base for screens without empty-content handling: ButterKnifeFragment binds
 * mRefreshLayout from pull_refresh, then onViewInitialized builds the header and registers this
 * fragment as the PtrHandler. Subclasses supply getCheckRefreshView and onRefreshBegin, and call
 * handleRefreshState to close the header.
 */
package com.belmemex.mountaineerin.fragments.base;

import android.view.View;

import butterknife.Bind;

import com.belmemex.mountaineerin.R;
import com.alnelin.common.utils.ViewUtils;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

/**
 * 只有刷新的界面
 */
public abstract class OnlyRefreshFragment extends ButterKnifeFragment implements PtrHandler {

    @Bind(R.id.pull_refresh)
    PtrFrameLayout mRefreshLayout;

    /**
     * 界面初始化完成
     */
    @Override
    protected void onViewInitialized() {
        super.onViewInitialized();
        initRefreshLayout();
    }

    /**
     * 获取需要检查是否能进行刷新的view
     */
    protected abstract View getCheckRefreshView();


    /**
     * 初始化刷新布局
     */
    protected void initRefreshLayout() {
        // header of the Ptr
        final PtrClassicDefaultHeader header = new PtrClassicDefaultHeader(mActivity);
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
        header.setPadding(0, ViewUtils.dp2pxF(8), 0, ViewUtils.dp2pxF(8));
        // The refresh animation shows for at least 500 ms, and the header then takes 1000 ms to
        // close.
        mRefreshLayout.setLoadingMinTime(500);
        mRefreshLayout.setDurationToCloseHeader(1000);
        mRefreshLayout.setHeaderView(header);
        mRefreshLayout.addPtrUIHandler(header);
        mRefreshLayout.setPtrHandler(this);
        mRefreshLayout.disableWhenHorizontalMove(true);
    }


    /**
     * 检查是否需要进行刷新
     *
     * @param frame 刷新容器
     * @param content 内容
     * @param header 刷新头部
     * @return 是否需要允刷新
     */
    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // The content argument is ignored; a pull begins only when getCheckRefreshView cannot
        // scroll further up.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, getCheckRefreshView(), header);
    }

    /**
     * 刷新开始
     *
     * @param frame 刷新容器
     */
    @Override
    public abstract void onRefreshBegin(PtrFrameLayout frame);

    /**
     * 刷新状态处理
     */
    protected void handleRefreshState() {

        // Calling this when no refresh is running, or before binding, does nothing.
        if (mRefreshLayout != null && mRefreshLayout.isRefreshing()) {
            mRefreshLayout.refreshComplete();
        }

    }
}

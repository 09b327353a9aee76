/*
 * Adds a pull-to-refresh layout on top of ExactEmptyContentTipFragment. Once the view is
 * initialized, initRefreshLayout builds a classic header and registers this fragment as the
 * layout's PtrHandler. Subclasses then receive onRefreshBegin, choose through getCheckRefreshView
 * when a pull may start, and call handleRefreshState to close the header.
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
 * 只有刷新和空提示的界面
 */
public abstract class OnlyRefreshAndEmptyTipFragment extends ExactEmptyContentTipFragment implements PtrHandler {

    /**
     * 重新加载的布局
     */
    @Bind(R.id.pull_refresh)
    PtrFrameLayout mRefreshLayout;

    /**
     * 界面初始化完成
     */
    @Override
    protected void onViewInitialized() {
        // Runs the superclass hook first, then configures mRefreshLayout, which must already be
        // bound.
        super.onViewInitialized();
        initRefreshLayout();
    }

    /**
     * 开始加载中
     * {@link #handleRefreshState}
     *
     * @param frame 布局
     */
    @Override
    public abstract void onRefreshBegin(PtrFrameLayout frame);

    /**
     * 获取需要检查是否能进行刷新的子View
     *
     * @return 需要检查是否能进行刷新的子View
     */
    protected abstract View getCheckRefreshView();

    /**
     * 初始化刷新布局
     */
    protected void initRefreshLayout() {
        // header of the Ptr
        final PtrClassicDefaultHeader header = new PtrClassicDefaultHeader(mActivity);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the header spans the width and sizes to
        // its content plus 8 dp top and bottom.
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
        header.setPadding(0, ViewUtils.dp2pxF(8), 0, ViewUtils.dp2pxF(8));
        mRefreshLayout.setLoadingMinTime(500);
        mRefreshLayout.setDurationToCloseHeader(1000);
        mRefreshLayout.setHeaderView(header);
        mRefreshLayout.addPtrUIHandler(header);
        mRefreshLayout.setPtrHandler(this);
        // Horizontal drags do not start a pull, so horizontally scrolling children keep their
        // gestures.
        mRefreshLayout.disableWhenHorizontalMove(true);
    }


    /**
     * 检查是否需要进行刷新
     * {@link #getCheckRefreshView()}
     *
     * @param frame 刷新容器
     * @param content 内容
     * @param header 刷新头部
     * @return 是否需要允刷新
     */
    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, getCheckRefreshView(), header);
    }

    /**
     * 处理刷新状态
     */
    protected void handleRefreshState() {

        // Completes only a refresh that is running; the null check covers calls made while the
        // layout is not bound.
        if (mRefreshLayout != null && mRefreshLayout.isRefreshing()) {
            mRefreshLayout.refreshComplete();
        }

    }

}

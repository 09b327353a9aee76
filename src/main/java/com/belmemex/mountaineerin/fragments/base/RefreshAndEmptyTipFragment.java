/*
 * Combines pull-to-refresh and paged load-more on one list screen and turns each request's
 * Response into state for both widgets. initViews binds mRefreshLayout and mLoadMoreLayout with
 * ButterKnife. onViewInitialized then configures the refresh header and the default load-more
 * footer and registers this fragment as handler of both, so subclasses receive onRefreshBegin and
 * onLoadMore. handleRefreshState reads resp.addtional and treats FIRST_INDEX as a refresh result
 * and anything else as a load-more page. It steps currentIndex back by one when a page fails.
 */
package com.belmemex.mountaineerin.fragments.base;

import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belmemex.mountaineerin.R;
import com.belmemex.mountaineerin.request.CodeTable;
import com.alnelin.common.adapter.ListAdapter;
import com.alnelin.common.utils.Response;
import com.alnelin.common.utils.ViewUtils;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.loadmore.LoadMoreContainer;
import in.srain.cube.views.ptr.loadmore.LoadMoreHandler;
import in.srain.cube.views.ptr.loadmore.LoadMoreListViewContainer;

/**
 * 带刷新和空状态提示的Fragment
 */
public abstract class RefreshAndEmptyTipFragment extends ExactEmptyContentTipFragment implements PtrHandler, LoadMoreHandler {

    /**
     * Page index that marks a refresh; handleRefreshState compares resp.addtional against it, so
     * any other value is handled as a load-more page.
     */
    public static final int FIRST_INDEX = 0;

    @Bind(R.id.pull_refresh)
    PtrFrameLayout mRefreshLayout;

    @Bind(R.id.load_more)
    LoadMoreListViewContainer mLoadMoreLayout;

    /**
     * Current page, shared with subclasses and starting at FIRST_INDEX; in this class it is only
     * decremented, on a failed load-more page, and it decides whether an empty response clears the
     * adapter.
     */
    protected int currentIndex = FIRST_INDEX;


    @Override
    protected void onViewInitialized() {
        // Both init methods dereference the bound views, so they run after the superclass hook and
        // require pull_refresh and load_more in the layout.
        super.onViewInitialized();
        initRefreshLayout();
        initLoadMoreLayout();
    }

    /**
     * 当开始加载时,
     * {@link #handleRefreshState}
     *
     * @param frame 刷新容器
     */
    @Override
    public abstract void onRefreshBegin(PtrFrameLayout frame);

    /**
     * 获取需要检查是否能进行刷新的view
     *
     * @return 需要检查是否能进行刷新的view
     */
    protected abstract View getCheckRefreshView();


    /**
     * 初始化刷新布局
     */
    protected void initRefreshLayout() {
        // header of the Ptr
        final PtrClassicDefaultHeader header = new PtrClassicDefaultHeader(mActivity);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: the header spans the full width and is as
        // tall as its content plus 8 dp above and below.
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
        header.setPadding(0, ViewUtils.dp2pxF(8), 0, ViewUtils.dp2pxF(8));
        // Keeps the refresh animation up for at least 500 ms even when data arrives sooner, and
        // takes 1000 ms to close the header afterwards.
        mRefreshLayout.setLoadingMinTime(500);
        mRefreshLayout.setDurationToCloseHeader(1000);
        mRefreshLayout.setHeaderView(header);
        mRefreshLayout.addPtrUIHandler(header);
        mRefreshLayout.setPtrHandler(this);
        mRefreshLayout.disableWhenHorizontalMove(true);
    }

    /**
     * 初始化View
     */
    @Override
    protected void initViews() {
        // Fills mRefreshLayout and mLoadMoreLayout from mRootView; this must happen before
        // initRefreshLayout and initLoadMoreLayout use them.
        ButterKnife.bind(this, mRootView);
    }

    /**
     * 初始化加载更多
     */
    protected void initLoadMoreLayout() {
        // some config (optional)
        mLoadMoreLayout.useDefaultFooter();
        // Starts the footer in the same (true, true) state a refresh leaves it in, before any page
        // has loaded.
        mLoadMoreLayout.loadMoreFinish(true, true);
        // Registers this fragment so the container calls its onLoadMore.
        mLoadMoreLayout.setLoadMoreHandler(this);
    }

    /**
     * 检查是否可以刷新
     *
     * @param frame   刷新容器
     * @param content 具体内容
     * @param header  刷新头部
     * @return 是否需要刷新
     */
    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Ignores the content argument and tests getCheckRefreshView instead: a pull starts a
        // refresh only when that view cannot scroll further up.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, getCheckRefreshView(), header);
    }

    /**
     * 当加载更多时
     *
     * @param container 容器
     */
    @Override
    public abstract void onLoadMore(LoadMoreContainer container);


    /**
     * 处理刷新状态
     *
     * @param resp Response
     */
    protected void handleRefreshState(Response resp) {

        // resp.addtional picks the branch: FIRST_INDEX (0) means the response answers a refresh,
        // any other value a load-more request. Example: addtional 3 with the successful code ends
        // in loadMoreFinish(false, true).
        switch (resp.addtional) {

            // 刷新
            case FIRST_INDEX: {
                // On refresh the error code is not inspected; the header closes and the footer
                // resets to (true, true) whether the refresh succeeded or failed.
                if (mRefreshLayout != null) {
                    mRefreshLayout.refreshComplete();
                    mLoadMoreLayout.loadMoreFinish(true, true);
                }
                break;
            }

            // 加载更多
            default: {
                // 加载完成
                if (resp.errorCode == CodeTable.getInstance().getSuccessfulCode()) {
                    // A successful page leaves the footer ready for another page, with the second
                    // argument true.
                    if (mLoadMoreLayout != null) {
                        mLoadMoreLayout.loadMoreFinish(false, true);
                    }
                }
                // 没有更多数据
                else if (resp.errorCode == CodeTable.getInstance().getEmptyDataCode()) {
                    // The empty-data code means no further pages, so the second argument is false
                    // and the footer stops offering more.
                    if (mLoadMoreLayout != null) {
                        mLoadMoreLayout.loadMoreFinish(true, false);
                    }
                } else {
                    // Any other code is a failed page: currentIndex goes back one, so a later
                    // onLoadMore that advances it again asks for the same page. Example: 3 becomes
                    // 2.
                    currentIndex--;
                    if (mLoadMoreLayout != null) {
                        // Hands the code and message to the footer to display the error.
                        mLoadMoreLayout.loadMoreError(resp.errorCode, resp.errorMsg);
                    }
                }
                break;
            }
        }

    }

    /**
     * 处理刷新状态
     *
     * @param resp 回复
     * @param adapter 适配器
     */
    protected void handleRefreshState(Response resp, ListAdapter adapter) {

        // Same branching as the one-argument version, but also clears adapter when a response
        // carries the empty-data code while currentIndex is still FIRST_INDEX.
        switch (resp.addtional) {

            // 刷新
            case FIRST_INDEX: {
                // An empty first page stops the footer offering more and, while currentIndex is
                // still FIRST_INDEX and an adapter is given, empties the list.
                if (resp.errorCode == CodeTable.getInstance().getEmptyDataCode()) {
                    if (mLoadMoreLayout != null) {
                        mLoadMoreLayout.loadMoreFinish(true, false);
                    }
                    if (currentIndex == FIRST_INDEX && adapter != null) {
                        adapter.clear();
                    }
                }
                // Closes the header for every refresh outcome, success or failure.
                if (mRefreshLayout != null) {
                    mRefreshLayout.refreshComplete();
                    // Runs after the empty check and keeps its "no more pages".
                    mLoadMoreLayout.loadMoreFinish(true, resp.errorCode != CodeTable.getInstance().getEmptyDataCode());
                }
                break;
            }

            // 加载更多
            default: {
                // 加载完成
                if (resp.errorCode == CodeTable.getInstance().getSuccessfulCode()) {
                    if (mLoadMoreLayout != null) {
                        mLoadMoreLayout.loadMoreFinish(false, true);
                    }
                }
                // 没有更多数据
                else if (resp.errorCode == CodeTable.getInstance().getEmptyDataCode()) {
                    if (mLoadMoreLayout != null) {
                        mLoadMoreLayout.loadMoreFinish(true, false);
                    }
                    // Clears the adapter only when currentIndex is still FIRST_INDEX, so an empty
                    // later page keeps the rows already shown.
                    if (currentIndex == FIRST_INDEX && adapter != null) {
                        adapter.clear();
                    }
                } else {
                    // As in the one-argument version, a failed page steps currentIndex back by
                    // one.
                    currentIndex--;
                    if (mLoadMoreLayout != null) {
                        mLoadMoreLayout.loadMoreError(resp.errorCode, resp.errorMsg);
                    }
                }
                break;
            }
        }
    }

}

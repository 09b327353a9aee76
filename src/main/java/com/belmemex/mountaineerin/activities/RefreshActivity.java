/*
 * Base for list screens that use the Ptr library for pull-to-refresh and load-more. It sets up the
 * header and footer, and it registers itself as both handlers so that the library's callbacks
 * reach the subclass's onRefreshBegin and onLoadMore. After each response, subclasses call
 * handleRefreshState, which reads res.addtional as the page that request was for. Page FIRST_INDEX
 * ends the refresh. Any other page either finishes load-more, marks that no data is left, or shows
 * an error and steps currentIndex back.
 */
package com.belmemex.mountaineerin.activities;

import android.view.View;

import butterknife.Bind;

import com.belmemex.mountaineerin.R;
import com.belmemex.mountaineerin.activities.base.MountTitleActivity;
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
 *
 * 使用 Ptr 实现了ListView 的下拉刷新,上拉加载更多
 *
 */
public abstract class RefreshActivity extends MountTitleActivity implements PtrHandler, LoadMoreHandler {

    @Bind(R.id.pull_refresh)
    PtrFrameLayout mRefreshLayout;
    @Bind(R.id.load_more)
    LoadMoreListViewContainer mLoadMoreLayout;

    /**
     * Page counter for subclasses. A failed later-page load decrements it, so the next increment
     * asks for the failed page again.
     */
    protected int currentIndex = FIRST_INDEX;

    /**
     * As a static constant, this is initialized before any instance field, so currentIndex starts
     * at 0.
     */
    public static final int FIRST_INDEX = 0;


    @Override
    protected void onViewInitialized() {
        // Both layouts are dereferenced here, so the @Bind fields must already be filled when this
        // hook runs.
        initRefreshLayout();
        initLoadMoreLayout();
    }

    private void initRefreshLayout() {

        final PtrClassicDefaultHeader header = new PtrClassicDefaultHeader(mActivity);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: the header is full width and as tall as its
        // content.
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
        header.setPadding(0, ViewUtils.dp2pxF(8), 0, ViewUtils.dp2pxF(8));
        // Keeps the refresh indicator visible for at least 500 ms and closes the header over 1000
        // ms.
        mRefreshLayout.setLoadingMinTime(500);
        mRefreshLayout.setDurationToCloseHeader(1000);
        mRefreshLayout.setHeaderView(header);
        // The header is also registered as a UI handler so it receives pull and refresh state
        // changes to redraw itself.
        mRefreshLayout.addPtrUIHandler(header);
        mRefreshLayout.setPtrHandler(this);
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Checks the subclass's view instead of the content view the frame passes in, so a pull
        // starts only when that view is scrolled to its top.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, getCheckRefreshView(), header);
    }

    /**
     * 获取用于判断能否下拉刷新的视图,由子类提供
     */
    protected abstract View getCheckRefreshView();


    private void initLoadMoreLayout() {
        mLoadMoreLayout.useDefaultFooter();
        // Initial footer state, with the flags being empty result and more available, so load-more
        // can trigger right away.
        mLoadMoreLayout.loadMoreFinish(true, true);
        // Routes load-more triggers to the subclass's onLoadMore.
        mLoadMoreLayout.setLoadMoreHandler(this);
    }

    @Override
    public abstract void onLoadMore(LoadMoreContainer loadMoreContainer);

    @Override
    public abstract void onRefreshBegin(PtrFrameLayout ptrFrameLayout);

    /**
     * 根据响应结果更新刷新和加载更多的状态
     */
    protected void handleRefreshState(Response res) {
        // res.addtional carries the page index that the request was made for.
        switch (res.addtional) {
            case FIRST_INDEX:
                if (mRefreshLayout != null) {
                    // A first-page response ends the refresh whatever its error code, and it
                    // resets the footer to allow more loading.
                    mRefreshLayout.refreshComplete();
                    mLoadMoreLayout.loadMoreFinish(true, true);
                }
                break;
            default:
                switch (res.errorCode) {
                    case CodeTable.ServiceCodeTables.SUCCESSFUL:
                        if (mLoadMoreLayout != null) {
                            // A later page arrived: the result is not empty and more may follow.
                            mLoadMoreLayout.loadMoreFinish(false, true);
                        }

                        break;
                    case CodeTable.ServiceCodeTables.EMPTY_DATA:
                        if (mLoadMoreLayout != null) {
                            // A later page came back empty: the footer stops offering more.
                            mLoadMoreLayout.loadMoreFinish(true, false);
                        }
                        break;
                    default:
                        // Any other code steps the page back. For example, a failed page 3 leaves
                        // currentIndex at 2, and the footer shows the error code and message.
                        currentIndex--;
                        if (mLoadMoreLayout != null) {
                            mLoadMoreLayout.loadMoreError(res.errorCode, res.errorMsg);
                        }
                        break;
                }
                break;
        }
    }

    /**
     * 处理刷新的状态,用ListAdapter 进行接管了,对于不是Listview 的还不适合使用
     */
    protected void handleRefreshState(Response res, ListAdapter adapter) {
        // Same page and error handling as the other overload, with the adapter's rows also cleared
        // when the first page comes back empty.
        switch (res.addtional) {
            case FIRST_INDEX:
                switch (res.errorCode) {
                    case CodeTable.ServiceCodeTables.EMPTY_DATA:
                        if (mLoadMoreLayout != null) {
                            mLoadMoreLayout.loadMoreFinish(true, false);
                        }
                        // Rows are cleared only while the counter is still on the first page, so a
                        // refresh that returns nothing leaves an empty list instead of stale rows.
                        if (currentIndex == FIRST_INDEX && adapter != null) {
                            adapter.clear();
                        }
                        break;
                }
                if (mRefreshLayout != null) {
                    mRefreshLayout.refreshComplete();
                    // Sets the final footer state for page 0: SUCCESSFUL gives (true, true), while
                    // EMPTY_DATA gives (true, false), so no further loading is offered.
                    mLoadMoreLayout.loadMoreFinish(true, res.errorCode != CodeTable.ServiceCodeTables.EMPTY_DATA);
                }
                break;
            default:
                switch (res.errorCode) {
                    case CodeTable.ServiceCodeTables.SUCCESSFUL:
                        if (mLoadMoreLayout != null) {
                            mLoadMoreLayout.loadMoreFinish(false, true);
                        }

                        break;
                    case CodeTable.ServiceCodeTables.EMPTY_DATA:
                        if (mLoadMoreLayout != null) {
                            mLoadMoreLayout.loadMoreFinish(true, false);
                        }
                        if (res.addtional == FIRST_INDEX && adapter != null) {
                            adapter.clear();
                        }
                        break;
                    default:
                        // The same rollback as above: for example, a failed page 2 leaves
                        // currentIndex at 1 before the error is shown.
                        currentIndex--;
                        if (mLoadMoreLayout != null) {
                            mLoadMoreLayout.loadMoreError(res.errorCode, res.errorMsg);
                        }
                        break;
                }
                break;
        }
    }
}

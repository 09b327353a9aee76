/*
 * Base screen combining pull-to-refresh with load-more paging. onViewInitialized finds both
 * containers by ids from the subclass, sets up the refresh header and a hidden footer, and
 * registers this activity as handler for both. Subclasses implement onRefreshBegin and onLoadMore,
 * keep currentIndex as the page being loaded, and pass each response to handleRefreshState. That
 * method reads Response.addtional as the page index and the error code to choose among finishing
 * the refresh, reporting more pages, no more pages, or an error. An error on a later page also
 * steps currentIndex back by one.
 */
package com.belmemex.mountaineerin.activities.base;

import android.view.View;

import com.belmemex.mountaineerin.request.CodeTable;
import com.alnelin.common.adapter.ListAdapter;
import com.alnelin.common.utils.Response;
import com.alnelin.common.utils.ViewUtils;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.loadmore.LoadMoreContainer;
import in.srain.cube.views.ptr.loadmore.LoadMoreDefaultFooterView;
import in.srain.cube.views.ptr.loadmore.LoadMoreHandler;

public abstract class BaseRefreshAndEmptyTipActivity extends BaseExactEmptyContentTipActivity implements PtrHandler, LoadMoreHandler {

    public static final int FIRST_INDEX = 0;

    PtrFrameLayout mRefreshLayout;
    /**
     * Null until onViewInitialized, like mRefreshLayout.
     */
    LoadMoreContainer mLoadMoreLayout;
    protected int currentIndex = FIRST_INDEX;

    @Override
    protected void onViewInitialized() {
        mRefreshLayout = (PtrFrameLayout) findViewById(getRefreshViewId());
        // Both ids must name views of the right types in the layout, or these casts fail.
        mLoadMoreLayout = (LoadMoreContainer) findViewById(getLoadMoreViewId());
        initRefreshLayout();
        initLoadMoreLayout();
    }

    /**
     * Same header setup as the refresh-only base: full width, 8dp vertical padding, 500 ms minimum
     * spinner, 1000 ms header close.
     */
    protected void initRefreshLayout() {
        PtrClassicDefaultHeader header = new PtrClassicDefaultHeader(mActivity);
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
        header.setPadding(0, ViewUtils.dp2pxF(8), 0, ViewUtils.dp2pxF(8));
        mRefreshLayout.setLoadingMinTime(500);
        mRefreshLayout.setDurationToCloseHeader(1000);
        mRefreshLayout.setHeaderView(header);
        mRefreshLayout.addPtrUIHandler(header);
        mRefreshLayout.setPtrHandler(this);
    }

    private void initLoadMoreLayout() {
        LoadMoreDefaultFooterView footerView = new LoadMoreDefaultFooterView(this);
        // Starts hidden, then follows load-more state as the container's UI handler.
        footerView.setVisibility(View.GONE);
        mLoadMoreLayout.setLoadMoreView(footerView);
        mLoadMoreLayout.setLoadMoreHandler(this);
        mLoadMoreLayout.setLoadMoreUIHandler(footerView);
        // Arguments are (emptyResult, hasMore); starting with hasMore true lets the first scroll
        // to the end trigger onLoadMore.
        mLoadMoreLayout.loadMoreFinish(true, true);
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, getCheckRefreshView(), header);
    }

    public LoadMoreContainer getLoadMoreLayout() {
        return mLoadMoreLayout;
    }

    protected void handleRefreshState(Response res) {
        // addtional 0 marks a first-page refresh; every other value is treated as a later page.
        switch (res.addtional) {
            case FIRST_INDEX:
                if (mRefreshLayout != null) {
                    mRefreshLayout.refreshComplete();
                    // A refresh resets paging to "more available" whatever the result code was.
                    mLoadMoreLayout.loadMoreFinish(true, true);
                }
                break;

            default:
                if (res.errorCode == CodeTable.getInstance().getSuccessfulCode()) {
                    if (mLoadMoreLayout != null) {
                        // A later page loaded: not empty, more may follow.
                        mLoadMoreLayout.loadMoreFinish(false, true);
                    }

                } else if (res.errorCode == CodeTable.getInstance().getEmptyDataCode()) {
                    if (mLoadMoreLayout != null) {
                        // A later page was empty: paging stops until the next refresh resets it.
                        mLoadMoreLayout.loadMoreFinish(true, false);
                    }
                } else {
                    // Any other code counts as a failed page. Steps the index back one (3 becomes
                    // 2) so the next load-more asks for the same page again.
                    currentIndex--;
                    if (mLoadMoreLayout != null) {
                        mLoadMoreLayout.loadMoreError(res.errorCode, res.errorMsg);
                    }
                }
                break;
        }

    }

    protected void handleRefreshState(Response res, ListAdapter adapter) {
        switch (res.addtional) {
            case FIRST_INDEX:
                // With an adapter, a first page with the empty-data code also stops paging and
                // clears old rows while currentIndex is 0.
                if (res.errorCode == CodeTable.getInstance().getEmptyDataCode()) {
                    if (mLoadMoreLayout != null) {
                        mLoadMoreLayout.loadMoreFinish(true, false);
                    }
                    if (currentIndex == FIRST_INDEX && adapter != null) {
                        adapter.clear();
                    }
                }
                // This runs after the empty-data branch and keeps its "no more pages".
                if (mRefreshLayout != null) {
                    mRefreshLayout.refreshComplete();
                    // hasMore is true for every code except empty data. A first-page failure
                    // therefore still leaves paging open.
                    mLoadMoreLayout.loadMoreFinish(true, res.errorCode != CodeTable.getInstance().getEmptyDataCode());
                }
                break;
            default:
                // Later pages are handled as in the one-argument version, except that empty data
                // also clears the adapter while currentIndex is still 0.
                if (res.errorCode == CodeTable.getInstance().getSuccessfulCode()) {
                    if (mLoadMoreLayout != null) {
                        mLoadMoreLayout.loadMoreFinish(false, true);
                    }

                } else if (res.errorCode == CodeTable.getInstance().getEmptyDataCode()) {
                    if (mLoadMoreLayout != null) {
                        mLoadMoreLayout.loadMoreFinish(true, false);
                    }
                    if (currentIndex == FIRST_INDEX && adapter != null) {
                        adapter.clear();
                    }
                } else {
                    currentIndex--;
                    if (mLoadMoreLayout != null) {
                        mLoadMoreLayout.loadMoreError(res.errorCode, res.errorMsg);
                    }
                }
                break;
        }

    }

    @Override
    public abstract void onRefreshBegin(PtrFrameLayout frame);

    @Override
    public abstract void onLoadMore(LoadMoreContainer loadMoreContainer);

    protected abstract View getCheckRefreshView();

    protected abstract int getRefreshViewId();

    protected abstract int getLoadMoreViewId();
}

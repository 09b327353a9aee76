/*
 * Pull-to-refresh base screen without load-more paging. onViewInitialized finds the PtrFrameLayout
 * by the id the subclass supplies, gives it a classic header, and makes this activity its handler.
 * A pull then calls the subclass's onRefreshBegin. The subclass passes each response to
 * handleRefreshState, which reads Response.addtional as the request's page index. It closes the
 * header only for page FIRST_INDEX, and with an adapter it also clears stale rows when page 0
 * returned the empty-data code.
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

public abstract class BaseOnlyRefreshAndEmptyTipActivity extends BaseExactEmptyContentTipActivity implements PtrHandler {

    public static final int FIRST_INDEX = 0;

    /**
     * Null until onViewInitialized; handleRefreshState checks for that.
     */
    PtrFrameLayout mRefreshLayout;

    /**
     * Page index kept by subclasses; clearing the adapter on empty data only happens while it is
     * still FIRST_INDEX.
     */
    protected int currentIndex = FIRST_INDEX;

    @Override
    protected void onViewInitialized() {
        mRefreshLayout = (PtrFrameLayout) findViewById(getRefreshViewId());
        initRefreshLayout(mRefreshLayout);
    }

    protected void initRefreshLayout(PtrFrameLayout ptrFrameLayout) {
        PtrClassicDefaultHeader header = new PtrClassicDefaultHeader(mActivity);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, natural height.
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
        header.setPadding(0, ViewUtils.dp2pxF(8), 0, ViewUtils.dp2pxF(8));
        // The spinner shows for at least 500 ms, and the header takes 1000 ms to close.
        mRefreshLayout.setLoadingMinTime(500);
        mRefreshLayout.setDurationToCloseHeader(1000);
        mRefreshLayout.setHeaderView(header);
        // Registered as a UI handler so the header follows pull and refresh state changes.
        mRefreshLayout.addPtrUIHandler(header);
        mRefreshLayout.setPtrHandler(this);
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Tests the subclass's own view, not the content argument, so refresh is allowed only when
        // that view is scrolled to its top.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, getCheckRefreshView(), header);
    }

    protected void handleRefreshState(Response res) {
        // addtional is the page index the request was made for. With 0 the header closes; any
        // other value, such as 1 or 2, changes nothing.
        switch (res.addtional) {
            case FIRST_INDEX:
                if (mRefreshLayout != null)
                    mRefreshLayout.refreshComplete();
                break;
            case 1:
                break;
        }

    }

    protected void handleRefreshState(Response res, ListAdapter adapter) {
        switch (res.addtional) {
            case FIRST_INDEX:
                // Page 0 returned no data: when currentIndex is also 0 the adapter is emptied, so
                // old rows don't stay under an empty result.
                if (res.errorCode == CodeTable.getInstance().getEmptyDataCode()) {
                    if (currentIndex == FIRST_INDEX && adapter != null) {
                        adapter.clear();
                    }
                }
                if (mRefreshLayout != null)
                    mRefreshLayout.refreshComplete();
                break;
            case 1:
                break;
        }
    }

    @Override
    public abstract void onRefreshBegin(PtrFrameLayout frame);

    protected abstract View getCheckRefreshView();

    protected abstract int getRefreshViewId();
}

package com.alnelin.common.activities.refresh;

import android.view.View;
import android.view.ViewGroup;

import com.alnelin.common.activities.TitleActivity;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.loadmore.LoadMoreContainer;

/**
 * A title screen whose content is refreshed by pulling it down; a content that is a
 * {@link LoadMoreContainer} also loads more at its end.
 */
public abstract class PtrRefreshAndLoadMoreActivity extends TitleActivity implements CanRefresh, CanLoadMore {

    private PtrClassicFrameLayout mRefreshView;

    @Override
    protected View wrapContentView(final View content) {
        mRefreshView = new PtrClassicFrameLayout(this) {
            {
                // made in code, so the content is taken up as inflation would
                mContent = content;
                addView(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        };
        mRefreshView.setPtrHandler(this);
        if (content instanceof LoadMoreContainer) {
            ((LoadMoreContainer) content).useDefaultFooter();
            ((LoadMoreContainer) content).setLoadMoreHandler(this);
        }
        return super.wrapContentView(mRefreshView);
    }

    /**
     * @return the pull-to-refresh frame around the content
     */
    public PtrFrameLayout getRefreshView() {
        return mRefreshView;
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }
}

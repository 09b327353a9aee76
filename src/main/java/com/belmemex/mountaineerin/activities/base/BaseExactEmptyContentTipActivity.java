package com.belmemex.mountaineerin.activities.base;

import android.view.View;
import android.view.ViewGroup;

import com.alnelin.common.fragments.emptytip.ContentTip;

/**
 * A screen whose content shows a loading or failure tip inside {@link #getEmptyContainerView()}
 * until it has loaded.
 */
public abstract class BaseExactEmptyContentTipActivity extends HandlerActivity {

    private ContentTip mContentTip;

    /**
     * @return the container the tip covers
     */
    protected abstract ViewGroup getEmptyContainerView();

    private ContentTip tip() {
        if (mContentTip == null) {
            mContentTip = new ContentTip(getEmptyContainerView());
        }
        return mContentTip;
    }

    public void handleLoadingContent() {
        tip().showLoading();
    }

    public void handleLoadSuccessful() {
        tip().hide();
    }

    public void handleLoadFailure(int failCode, View.OnClickListener retryListener) {
        tip().showFailure(failCode, retryListener);
    }
}
